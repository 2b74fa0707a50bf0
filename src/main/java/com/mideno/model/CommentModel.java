/*
 * Posts comments and replies to the same comment endpoint with the static headers and returns the
 * new id from the response data. Both methods return null when the request fails or carries no
 * data, and an empty string when the data lacks a commentId.
 */
package com.mideno.model;

import android.content.Context;

import com.mideno.common.Config;
import com.mideno.common.URLConstants;
import com.mideno.util.HttpResult;
import com.mideno.util.HttpUtil;
import com.mideno.util.JsonUtil;
import com.mideno.util.LogUtil;
import com.mideno.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentModel {

	/**
	 * 评论
	 */
	public static String add(Context context, String contentId, String content, int type) {
		String commentId = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("contentId", contentId);
		params.put("content", content);
		// The int type is sent as its decimal text; for example, 2 becomes "2".
		params.put("type", type + "");
		HttpResult httpResult = HttpUtil.requestURLPostForJson(Config.getBaseUrl(context) + URLConstants.COMMENT_URL, params, Util.buildStaticHeaders(context));
		if (httpResult.isSuccess()) {
			JSONObject jsonObject = httpResult.getData();
			if (jsonObject != null) {
				commentId = JsonUtil.getString(jsonObject, "commentId", "");
			}
		} else {
			LogUtil.debug("评论失败");
		}
		return commentId;
	}

	/**
	 * 回复
	 */
	public static String addReply(Context context, String commentId, String contentId, String content) {
		String replyId = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("contentId", contentId);
		params.put("content", content);
		// A reply differs from a comment only by naming the parent in byCommentId and sending no
		// type. The new id still comes back under commentId.
		params.put("byCommentId", commentId);
		HttpResult httpResult = HttpUtil.requestURLPostForJson(Config.getBaseUrl(context) + URLConstants.COMMENT_URL, params, Util.buildStaticHeaders(context));
		if (httpResult.isSuccess()) {
			JSONObject jsonObject = httpResult.getData();
			if (jsonObject != null) {
				replyId = JsonUtil.getString(jsonObject, "commentId", "");
			}
		} else {
			LogUtil.debug("回复失败");
		}
		return replyId;
	}
}
