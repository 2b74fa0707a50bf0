// Stand-in for the bigapple Android utility library: HTTP GET and form POST over HttpURLConnection.
package com.winupon.andframe.bigapple.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class HttpUtils {

	/**
	 * GET with the headers (null values skipped) and timeouts in ms; the body is decoded with
	 * encode. A non-2xx status throws IOException; a timeout throws SocketTimeoutException.
	 */
	public static String requestURL(String url, Map<String, String> headers, String encode, int connectionTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = open(url, headers);
		conn.setConnectTimeout(connectionTimeout);
		conn.setReadTimeout(readTimeout);
		return readBody(conn, encode);
	}

	/**
	 * Form POST (params URL-encoded as UTF-8, null values sent empty); the body is read as UTF-8.
	 */
	public static String requestURLPost(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = open(url, headers);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return readBody(conn, "UTF-8");
	}

	private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				if (e.getValue() != null) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
		}
		return conn;
	}

	private static String readBody(HttpURLConnection conn, String encode) throws IOException {
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			try {
				return IOUtils.toString(in, encode);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
