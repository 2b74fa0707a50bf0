/*
 * Measures and clears two cache areas: the app's html folder under Constants.RESOURCE_PATH and the
 * activity's cache directory. The size method adds what FileUtil reports for each folder that
 * exists. The clear method first deletes the WebView database files by name, then removes both
 * folders recursively through deleteFile.
 */
package com.mideno.util;

import android.app.Activity;

import com.mideno.common.Constants;

import java.io.File;

public class CacheUtil {

	/**
	 * 获取缓存大小
	 * 
	 * @param activity
	 * @return
	 */
	public static double sizeWebViewCache(Activity activity) {
		// A folder that does not exist adds nothing, so the result is 0 if neither folder exists.
		double cacheSize = 0;
		// 应用缓存文件
		File appCacheDir = new File(Constants.RESOURCE_PATH + "html/");
		LogUtil.debug("appCacheDir path=" + appCacheDir.getAbsolutePath());
		if (appCacheDir.exists()) {
			cacheSize += FileUtil.getFileOrFilesSize(appCacheDir, 3);
		}

		// WebView缓存文件
		File webviewCacheDir = new File(activity.getCacheDir().getAbsolutePath() + "/");
		
		LogUtil.debug("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

		if (webviewCacheDir.exists()) {
			cacheSize += FileUtil.getFileOrFilesSize(webviewCacheDir, 3);
		}
		// The total is formatted with FileUtil.df and parsed back, so it carries only the
		// precision that format keeps.
		return Double.valueOf(FileUtil.df.format(cacheSize));
	}

	/**
	 * 清除缓存
	 */
	public static void clearWebViewCache(Activity activity) {

		// 清理Webview缓存数据库
		try {
			// deleteDatabase reports a missing database through its return value, so absent files
			// do not stop the later steps.
			activity.deleteDatabase("webview.db");
			activity.deleteDatabase("webviewCache.db");

			activity.deleteDatabase("webviewCookiesChromium.db");
			activity.deleteDatabase("webviewCookiesChromiumPrivate.db");
		} catch (Exception e) {
			LogUtil.error("删除缓存数据库异常：" + e);
		}
		// 应用缓存文件
		File appCacheDir = new File(Constants.RESOURCE_PATH + "html/");
		LogUtil.debug("appCacheDir path=" + appCacheDir.getAbsolutePath());
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}

		File webviewCacheDir = new File(activity.getCacheDir().getAbsolutePath() + "/");
		LogUtil.debug("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

		// 删除webview 自带的缓存图片
		if (webviewCacheDir.exists()) {
			// deleteFile also removes the cache directory itself, not only its contents.
			deleteFile(webviewCacheDir);
		}
	}

	/**
	 * 删除方法 传入文件时直接删除，传入文件夹时递归删除其中内容后再删除该文件夹
	 * 
	 * @param file
	 */
	private static void deleteFile(File file) {
		LogUtil.debug("delete file path=" + file.getAbsolutePath());

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			// Runs after the children are removed, because File.delete only removes a directory
			// once it is empty.
			file.delete();
		} else {
			LogUtil.debug("delete file no exists " + file.getAbsolutePath());
		}
	}
}
