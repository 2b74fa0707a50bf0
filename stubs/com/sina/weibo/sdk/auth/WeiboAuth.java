// Stand-in for the Sina Weibo SDK: the app's authorization settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
	private String appKey;
	private String redirectUrl;
	private String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
