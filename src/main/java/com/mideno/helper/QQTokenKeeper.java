/*
 * Stores the three fields of a TencentQQToken under fixed keys in the private preferences file
 * qq_token, and rebuilds a token from them. Writes use commit, which finishes before returning, so
 * a read right after sees the new values. clear removes every key in that file. All methods are
 * static and take any Context.
 */
package com.mideno.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the QQ token in preferences, so that the server login reads back what the sign-in wrote.
 */
public class QQTokenKeeper {

	private static final String PREFERENCES_NAME = "qq_token";

	/**
	 * Overwrites any earlier token. A null field removes its key, because putString with null acts
	 * as remove.
	 */
	public static void writeAccessToken(Context context, TencentQQToken token) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("openid", token.getOpenid())
				.putString("access_token", token.getAccess_token())
				.putString("expires_in", token.getExpires_in())
				.commit();
	}

	/**
	 * With nothing kept, the fields are empty and expires_in is "0".
	 */
	public static TencentQQToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		TencentQQToken token = new TencentQQToken();
		token.setOpenid(pref.getString("openid", ""));
		token.setAccess_token(pref.getString("access_token", ""));
		token.setExpires_in(pref.getString("expires_in", "0"));
		return token;
	}

	public static void clear(Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
