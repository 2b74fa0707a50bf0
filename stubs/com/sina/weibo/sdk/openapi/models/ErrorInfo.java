// Stand-in for the Sina Weibo SDK: an API error read from JSON.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {
	public String error;
	public String error_code;

	/**
	 * Reads "error" and "error_code"; text that is not JSON is kept whole as the error.
	 */
	public static ErrorInfo parse(String json) {
		ErrorInfo info = new ErrorInfo();
		try {
			JSONObject obj = new JSONObject(json);
			info.error = obj.optString("error");
			info.error_code = obj.optString("error_code");
		} catch (JSONException e) {
			info.error = json;
		}
		return info;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + error_code;
	}
}
