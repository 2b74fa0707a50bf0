// Stand-in for the WeChat SDK: base of the requests sent to WeChat.
package com.tencent.mm.sdk.openapi;

public class BaseReq {
	public String transaction;
}
