/*
 * A mutable holder that a response parser fills field by field. A status that is never set stays 0
 * and so reads as a failure.
 */
package com.mideno.util;

import org.json.JSONObject;

/**
 * A server answer: its status, message and data object. Only the server's status 1000 is success.
 */
public class HttpResult {

	private int statusCode;

	private String statusMessage;

	private JSONObject data;

	public boolean isSuccess() {
		// Any other code, including 0, makes isSuccess false.
		return statusCode == 1000;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}
}
