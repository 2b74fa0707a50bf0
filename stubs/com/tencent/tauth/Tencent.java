// Stand-in for the Tencent QQ SDK: login that completes at once for the device's local account, and Qzone share.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Tencent {
	private static final long EXPIRES_IN = 90L * 24 * 3600;
	private String appId;
	private String openId;
	private String accessToken;
	private long expiresTime;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresTime;
	}

	/**
	 * Hands the listener the local account's openid with a new token. The openid is made once at
	 * random and kept in the "tencent_sdk" preferences, so every login returns the same account.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		SharedPreferences prefs = activity.getSharedPreferences("tencent_sdk", Context.MODE_PRIVATE);
		openId = prefs.getString("openid", null);
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			prefs.edit().putString("openid", openId).commit();
		}
		accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		expiresTime = System.currentTimeMillis() + EXPIRES_IN * 1000;
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("ret", 0);
		values.put("openid", openId);
		values.put("access_token", accessToken);
		values.put("expires_in", EXPIRES_IN);
		listener.onComplete(new JSONObject(values));
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresTime = 0;
	}

	public QQToken getQQToken() {
		return new QQToken(appId, openId);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
	}
}
