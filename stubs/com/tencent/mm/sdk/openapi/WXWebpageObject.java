// Stand-in for the WeChat SDK: webpage shared to WeChat.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
