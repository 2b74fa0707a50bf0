// Stand-in for the Tencent QQ SDK: the app id and the signed-in openid.
package com.tencent.connect.auth;

public class QQToken {
	private String appId;
	private String openId;

	public QQToken(String appId, String openId) {
		this.appId = appId;
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
