// Stand-in for the Sina Weibo SDK: a Weibo message with text, image and media together.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;
}
