// Stand-in for the Sina Weibo SDK: base of the share requests.
package com.sina.weibo.sdk.api.share;

public class BaseRequest {
	public String transaction;
}
