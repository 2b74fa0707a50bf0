/*
 * Fixed storage paths and app-wide constants; each directory derives from BASE_PATH on external
 * storage, so every path changes if BASE_PATH does.
 */
package com.mideno.common;

import android.os.Environment;

public class Constants {

	/** 系统数据根目录 */
	public final static String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/mideno";

	public final static String UPDATE_APK_PATH = BASE_PATH + "/apk/";

	public final static String USER_HEAD_PATH = BASE_PATH + "/head/";

	public final static String LOGIN_IMAGE_PATH = BASE_PATH + "/loginimage/";

	/**
	 * Parent of HTML_PATH, where the offline channel folders are moved.
	 */
	public final static String RESOURCE_PATH = BASE_PATH + "/resource/";

	public final static String DOWNLOAD_PATH = BASE_PATH + "/mideno_down_pic/";

	/** 离线数据存储目录 */
	public final static String HTML_PATH = RESOURCE_PATH + "/html/";

	/**
	 * OfflineDownloadTask saves download.zip here and unpacks into its download subfolder, then
	 * deletes that folder.
	 */
	public final static String TEMP_PATH = BASE_PATH + "/temp/";

	public final static String LOG_PATH = BASE_PATH + "/log/";
	
	public final static String APK_NAME = "mideno-android.apk";

	/** App更新间隔时间 */
	public final static long APP_UPGRATE_TIMEINTERVAL = 7 * 24 * 60 * 60 * 1000;
	
}
