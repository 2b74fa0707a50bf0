/*
 * Saves the uid, token and expiry of a Weibo SDK Oauth2AccessToken under fixed keys in the private
 * preferences file weibo_token, and rebuilds a token from them. clear empties that file. Writes
 * use commit, which finishes before returning. The expiry is written with putLong and read with
 * getLong, so any value of another type stored under expires_time would make getLong throw.
 */
package com.mideno.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in preferences, so that login and binding read back what the sign-in
 * wrote.
 */
public class WeiboTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime())
				.commit();
	}

	/**
	 * With nothing kept, the token is empty and not valid.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(pref.getString("uid", ""));
		token.setToken(pref.getString("access_token", ""));
		// An expiry of 0 is what a read gives when nothing was stored.
		token.setExpiresTime(pref.getLong("expires_time", 0));
		return token;
	}

	public static void clear(Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
