// Stand-in for the Sina Weibo SDK: status posts are accepted locally and answered as the new status.
package com.sina.weibo.sdk.net;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AsyncWeiboRunner {

	/**
	 * Answers on the calling thread with {"created_at":..., "text": the "status" parameter}.
	 */
	public static void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		// Nothing is sent; the SDK's runner makes the HTTP request off the calling thread.
		String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
		String status = params.get("status");
		listener.onComplete("{\"created_at\":" + JSONObject.quote(createdAt) + ",\"text\":" + JSONObject.quote(status == null ? "" : status) + "}");
	}
}
