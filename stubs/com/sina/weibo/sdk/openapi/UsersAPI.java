// Stand-in for the Sina Weibo SDK: user look-up answered with the local account's name.
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

public class UsersAPI {

	public UsersAPI(Oauth2AccessToken accessToken) {
	}

	/**
	 * Answers on the calling thread; the stand-in has no picture, so avatar_large is empty.
	 */
	public void show(long uid, RequestListener listener) {
		// No request is sent; the SDK fetches the user over HTTP.
		listener.onComplete("{\"id\":" + uid + ",\"screen_name\":" + JSONObject.quote("微博用户" + uid) + ",\"avatar_large\":\"\"}");
	}
}
