// Stand-in for the Tencent QQ SDK: user look-up answered with the local account's name.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfo {
	private QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * Answers on the calling thread; the stand-in has no picture, so figureurl_qq_2 is empty.
	 */
	public void getUserInfo(IUiListener listener) {
		// No request is sent; the QQ SDK fetches this profile over the network.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("ret", 0);
		values.put("nickname", "QQ用户" + token.getOpenId().substring(0, 6));
		values.put("figureurl_qq_2", "");
		listener.onComplete(new JSONObject(values));
	}
}
