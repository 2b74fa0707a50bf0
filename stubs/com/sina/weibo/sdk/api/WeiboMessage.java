// Stand-in for the Sina Weibo SDK: a Weibo message with one object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;
}
