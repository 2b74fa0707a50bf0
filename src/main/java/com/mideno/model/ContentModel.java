/*
 * Keeps a list of viewed content ids in one preference string and uses that list to ask the server
 * for a zip download. add and get share the SPLITTER-joined format. getDownloadUrl reads the same
 * string but sends only the ids whose HTML file exists on disk.
 */
package com.mideno.model;

import android.content.Context;

import com.mideno.common.Config;
import com.mideno.common.Constants;
import com.mideno.common.PreferencesConstants;
import com.mideno.common.URLConstants;
import com.mideno.util.HttpResult;
import com.mideno.util.HttpUtil;
import com.mideno.util.JsonUtil;
import com.mideno.util.StringUtil;
import com.mideno.util.Util;
import com.winupon.andframe.bigapple.utils.StringUtils;
import com.winupon.andframe.bigapple.utils.sharepreference.helper.Types;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ContentModel {

	public static final int MAX_NUM = 50;
	public static final String SPLITTER = ":";

	/**
	 * Recently seen content ids are kept as one SPLITTER-joined preference string, in insertion
	 * order.
	 */
	public static void add(Context context, String contentId) {
		Set<String> set = get(context);
		// A LinkedHashSet ignores a repeated id, so an id already seen keeps its old place and is
		// not moved to the newest end.
		set.add(contentId);
		// The check runs after the add, so when the count reaches 50 the first entry is removed,
		// leaving 49.
		if (set.size() == MAX_NUM) {
			// drop the oldest entry
			Iterator<String> it = set.iterator();
			it.next();
			it.remove();
		}
		PreferenceModel.instance(context).saveSystemProperties(PreferencesConstants.CONTENT_INFO_KEY, StringUtils.join(set.iterator(), SPLITTER), Types.STRING);
	}

	public static Set<String> get(Context context) {
		String contentStr = (String) PreferenceModel.instance(context).getSystemProperties(PreferencesConstants.CONTENT_INFO_KEY, "", Types.STRING);
		Set<String> contents = new LinkedHashSet<String>();
		// Ids must not contain SPLITTER. Empty pieces are skipped, so an unset preference gives an
		// empty set.
		String[] ids = contentStr.split(SPLITTER);
		for (int i = 0; i < ids.length; i++) {
			if (!StringUtil.isEmpty(ids[i])) {
				contents.add(ids[i]);
			}
		}
		return contents;
	}

	/**
	 * 获取下载地址
	 */
	public static String getDownloadUrl(Context context) {
		String url = Config.getBaseUrl(context) + URLConstants.DOWNLOAD_URL;
		Map<String, String> params = new HashMap<String, String>();
		String contentStr = (String) PreferenceModel.instance(context).getSystemProperties(PreferencesConstants.CONTENT_INFO_KEY, "", Types.STRING);
		String[] strings = contentStr.split(SPLITTER);
		List<String> contentIds = new ArrayList<String>();
		for (String s : strings) {
			if (!s.equals("")) {
				// Each id's file sits in a folder named after its last two characters: id 7 maps
				// to 07/7.html, and id 1234 maps to 34/1234.html.
				String path = Constants.HTML_PATH + (s.length() == 1 ? ("0" + s) : s.substring(s.length() - 2)) + "/";
				if (new File(path + s + ".html").exists()) {
					contentIds.add(s);
				}
			}
		}
		// If none of the files exists, an empty contentIds value is still sent.
		params.put("contentIds", StringUtils.join(contentIds.toArray(new String[0]), SPLITTER));
		HttpResult httpResult = HttpUtil.requestURLPostForJson(url, params, Util.buildStaticHeaders(context));
		if (httpResult.isSuccess()) {
			JSONObject jsonObject = httpResult.getData();
			if (jsonObject != null) {
				return JsonUtil.getString(jsonObject, "zipUrl", "");
			}
		}
		// Null means the request failed or carried no data. A response without zipUrl gives an
		// empty string instead.
		return null;
	}
}
