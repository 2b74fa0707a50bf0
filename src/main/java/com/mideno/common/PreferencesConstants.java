/*
 * Holds the name of the shared-preferences file and the keys stored in it, so every reader and
 * writer uses the same spelling.
 */
package com.mideno.common;

public class PreferencesConstants {

	public static final String ROUTE_INFO_KEY = "route_info_key";
	/** 配置信息 */
	public static final String SETTING_INFO_KEY = "setting_info_key";
	/** 缓存信息 */
	public static final String CONTENT_INFO_KEY = "content_info_key";
	/** 用户信息 */
	public static final String USER_INFO_KEY = "user_info_key";
	/** 首页信息 */
	public static final String INDEX_INFO_KEY = "index_info_key";
	/** 推送信息 */
	public static final String PUSH_INFO_KEY = "push_info_key";
	/** 是否初次打开 */
	public static final String FIRST_OPEN_KEY = "first_open_key";
	
	/**
	 * File name the keys above are read from and written to.
	 */
	public static final String PREFERENCES_NAME = "GirlPrefsFile";
}
