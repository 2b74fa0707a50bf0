/*
 * Every reader checks has first, so a null object, a missing key or a JSON null gives the default
 * before org.json's opt method is consulted. toJSON goes the other way, turning an object's public
 * getters into keys by reflection.
 */
package com.mideno.util;

import java.lang.reflect.Method;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads JSON values with a default for a null object, a missing key or a JSON null, and writes an
 * entity as a JSON object.
 */
public class JsonUtil {

	public static String getString(JSONObject obj, String key, String defaultValue) {
		// optString converts non-string values. For example, a stored number 5 comes back as "5".
		return has(obj, key) ? obj.optString(key, defaultValue) : defaultValue;
	}

	public static int getInt(JSONObject obj, String key, int defaultValue) {
		// optInt coerces numeric strings, so "12" gives 12, while a value that cannot be coerced,
		// such as "abc", gives defaultValue.
		return has(obj, key) ? obj.optInt(key, defaultValue) : defaultValue;
	}

	public static long getLong(JSONObject obj, String key, long defaultValue) {
		return has(obj, key) ? obj.optLong(key, defaultValue) : defaultValue;
	}

	public static boolean getBoolean(JSONObject obj, String key, boolean defaultValue) {
		return has(obj, key) ? obj.optBoolean(key, defaultValue) : defaultValue;
	}

	/**
	 * Null when the key is missing or does not hold an object.
	 */
	public static JSONObject getJSONObject(JSONObject obj, String key) {
		return has(obj, key) ? obj.optJSONObject(key) : null;
	}

	/**
	 * An empty array when the key is missing or does not hold an array.
	 */
	public static JSONArray getJSONArray(JSONObject obj, String key) {
		// The fresh empty array is not added to obj. It only lets callers loop without a null
		// check.
		JSONArray arr = has(obj, key) ? obj.optJSONArray(key) : null;
		return arr == null ? new JSONArray() : arr;
	}

	private static boolean has(JSONObject obj, String key) {
		// isNull is true for JSONObject.NULL, so {"a": null} counts as a missing key.
		return obj != null && obj.has(key) && !obj.isNull(key);
	}

	/**
	 * Writes each getter's value under the getter's name without "get" and with a lower-case first
	 * letter, so getVersionUrl is written as "versionUrl". Collections become arrays and null values
	 * are left out.
	 */
	public static JSONObject toJSON(Object entity) {
		JSONObject obj = new JSONObject();
		// getMethods also lists inherited public methods. getClass is skipped, and so is a bare
		// "get", for which charAt(3) would fail.
		for (Method method : entity.getClass().getMethods()) {
			String name = method.getName();
			if (!name.startsWith("get") || name.length() == 3 || name.equals("getClass") || method.getParameterTypes().length > 0) {
				continue;
			}
			try {
				Object value = method.invoke(entity);
				if (value instanceof Collection) {
					// Only collections are converted. Every other value goes to put as it is, and
					// org.json's put with null removes the key.
					value = new JSONArray((Collection<?>) value);
				}
				obj.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), value);
			} catch (Exception e) {
				LogUtil.error(e);
			}
		}
		return obj;
	}
}
