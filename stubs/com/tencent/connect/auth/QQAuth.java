// Stand-in for the Tencent QQ SDK: the app's token for sharing.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private String appId;

	private QQAuth(String appId) {
		this.appId = appId;
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}

	public QQToken getQQToken() {
		return new QQToken(appId, null);
	}
}
