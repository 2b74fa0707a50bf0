/*
 * Sends GET or POST requests through the bigapple HttpUtils and, in the ForJson variants, turns
 * the reply into an HttpResult. A GET passes through requestURL, which adds the params to the
 * query string and then calls the private overload with the 12-second timeouts. The JSON step
 * reads "status" into the status code, "statuMessage" into the message and "data" into the data.
 * Failures are logged and never thrown. Instead they show up as a message in the returned
 * HttpResult.
 */
package com.mideno.util;

import com.winupon.andframe.bigapple.utils.HttpUtils;
import com.winupon.andframe.bigapple.utils.Validators;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

	private static final String DEFAULT_ENCODE = "utf-8";
	private static final int DEFAULT_CONNECTION_TIMEOUT = 12000; // 链接超时时间ms
	private static final int DEFAULT_READ_TIMEOUT = 12000; // 数据读取超时时间ms

	
	/**
	 * Always returns a result. An empty reply, an IOException or malformed JSON each set only the
	 * status message and leave the status code and data unset.
	 */
	public static HttpResult requestURLForJson(final String url, Map<String, String> params, Map<String, String> headers) {
		HttpResult result = new HttpResult();
		String resultStr = null;
		try {

			resultStr = requestURL(url, params, headers);
			
			LogUtil.log4jDebug("Http请求[" + url + "]返回[" + resultStr + "]");

			if (Validators.isEmpty(resultStr)) {
				result.setStatusMessage("Http请求[" + url + "]返回为空");
			} else {
				JSONObject obj = new JSONObject(resultStr);
				// A reply without a "status" field gets the code -1.
				result.setStatusCode(JsonUtil.getInt(obj, "status", -1));
				result.setStatusMessage(JsonUtil.getString(obj, "statuMessage", null));
				result.setData(JsonUtil.getJSONObject(obj, "data"));
			}
		} catch (IOException e) {
			LogUtil.error("Http请求[" + url + "]返回异常," + e.getMessage(), e);
			LogUtil.log4jDebug("Http请求[" + url + "]返回异常," + e.getMessage(), e);
			result.setStatusMessage("Http请求返回异常");
		} catch (JSONException e) {
			LogUtil.error("Http请求[" + url + "]返回[" + resultStr + "]解析异常," + e.getMessage(), e);
			LogUtil.log4jDebug("Http请求[" + url + "]返回[" + resultStr + "]解析异常," + e.getMessage(), e);
			result.setStatusMessage("Http请求返回解析异常");
		}

		return result;
	}

	/**
	 * Adds the params to the URL and performs a GET. Unlike the ForJson variant, it lets an
	 * IOException reach the caller.
	 */
	public static String requestURL(final String url, Map<String, String> params, Map<String, String> headers) throws IOException {

		String validUrl = url;

		// Params go into the query string in map iteration order, each value URL-encoded as UTF-8.
		// For example, a=1 and b=2 added to "x?k=v" give "x?k=v&a=1&b=2".
		if (params != null && !params.isEmpty()) {
			StringBuilder str = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Keys are appended as given. Only values are encoded, and a null value becomes
				// the text "null".
				str.append(e.getKey()).append("=").append(URLEncoder.encode(String.valueOf(e.getValue()), DEFAULT_ENCODE)).append("&");
			}
			// Drops the trailing "&" left by the loop.
			str.deleteCharAt(str.length() - 1);

			// If the URL already has a query, the params are joined with "&" instead of starting a
			// new "?".
			if (validUrl.indexOf("?") == -1) // 新增一个Get请求参数
			{
				validUrl += "?" + str.toString();
			} else
			{
				validUrl += "&" + str.toString();
			}
		}

		return requestURL(validUrl, headers, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_READ_TIMEOUT);
	}

	/**
	 * 
	 * @param url
	 * @param headers
	 * @param connectionTimeout
	 *            链接超时 单位ms
	 * @param readTimeout
	 *            读取超时 单位ms
	 * @return
	 * @throws IOException
	 */
	private static String requestURL(String url, Map<String, String> headers, int connectionTimeout, int readTimeout) throws IOException {
		LogUtil.debug(url);
		return HttpUtils.requestURL(url, headers, DEFAULT_ENCODE, connectionTimeout, readTimeout);
	}

	/**
	 * params must be non-null, because its toString is logged before the request.
	 */
	private static String requestURLPost(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
		LogUtil.debug(url + params.toString());
		return HttpUtils.requestURLPost(url, params, headers);
	}
	
	/**
	 * Follows the same JSON mapping and error handling as requestURLForJson, but sends params as a
	 * POST with no explicit timeouts. params must be non-null here too.
	 */
	public static HttpResult requestURLPostForJson(String url, Map<String, String> params, Map<String, String> headers) {
	    LogUtil.debug(url + params.toString());
		HttpResult result = new HttpResult();
		String resultStr = null;
		try {
			resultStr = requestURLPost(url, params, headers);

			LogUtil.log4jDebug("Http请求[" + url + "]返回内容[" + resultStr + "]");

			if (Validators.isEmpty(resultStr)) {
				result.setStatusMessage("Http请求[" + url + "]返回为空");
			} else {

				JSONObject obj = new JSONObject(resultStr);
				result.setStatusCode(JsonUtil.getInt(obj, "status", -1));
				result.setStatusMessage(JsonUtil.getString(obj, "statuMessage", null));
				result.setData(JsonUtil.getJSONObject(obj, "data"));
			}
		} catch (IOException e) {
			LogUtil.error("Http请求[" + url + "]返回异常," + e.getMessage(), e);
			LogUtil.log4jDebug("Http请求[" + url + "]返回异常," + e.getMessage(), e);
			result.setStatusMessage("Http请求返回异常");
		} catch (JSONException e) {
			LogUtil.error("Http请求[" + url + "]返回[" + resultStr + "]解析异常," + e.getMessage(), e);
			LogUtil.log4jDebug("Http请求[" + url + "]返回[" + resultStr + "]解析异常," + e.getMessage(), e);
			result.setStatusMessage("Http请求返回解析异常");
		}

		return result;
	}
}
