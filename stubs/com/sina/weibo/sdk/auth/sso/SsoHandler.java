// Stand-in for the Sina Weibo SDK: authorization that completes at once for the device's local account.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {
	private static final long EXPIRES_IN = 30L * 24 * 3600;
	private Activity activity;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
	}

	/**
	 * Hands the listener the local account's uid with a new token. The uid is made once at random
	 * and kept in the "weibo_sdk" preferences, so every login returns the same account.
	 */
	public void authorize(WeiboAuthListener listener) {
		// Answers at once with no user step; the SDK opens the Weibo app or a login page and
		// delivers the result later through authorizeCallBack.
		SharedPreferences prefs = activity.getSharedPreferences("weibo_sdk", Context.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(1000000000L + new Random().nextInt(1000000000));
			prefs.edit().putString("uid", uid).commit();
		}
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		listener.onComplete(values);
	}

	/**
	 * Nothing to do: authorize has already delivered the result.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
