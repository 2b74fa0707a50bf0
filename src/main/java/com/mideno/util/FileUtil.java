/*
 * Helpers for unpacking zip archives into a folder, measuring a file or folder in a chosen unit,
 * and downloading a URL into the app's download folder.
 */
package com.mideno.util;

import android.app.Activity;

import com.mideno.common.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

public class FileUtil {

	/** 缓存大小的显示格式 */
	public static final DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * 解压文件到目录
	 */
	public static void unzipFile(String zipPath, String targetDir) throws IOException {
		// This overload owns the stream it opens and closes it in the finally block, even when
		// unpacking fails.
		InputStream in = new FileInputStream(zipPath);
		try {
			unzipFile(in, targetDir);
		} finally {
			in.close();
		}
	}

	/**
	 * Unpacks every entry under targetDir, replacing files that exist. The stream is read to its end
	 * but not closed.
	 */
	public static void unzipFile(InputStream in, String targetDir) throws IOException {
		ZipInputStream zip = new ZipInputStream(in);
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			// Entry names are resolved under targetDir. For example, "a/b.txt" lands in
			// targetDir/a/b.txt.
			File file = new File(targetDir, entry.getName());
			if (entry.isDirectory()) {
				FileUtils.forceMkdir(file);
			} else {
				// copyToFile leaves the zip stream open for the next entry
				FileUtils.copyToFile(zip, file);
			}
		}
	}

	/**
	 * Size of a file, or of all files under a folder. unit 1 gives bytes, 2 KB, 3 MB and 4 GB.
	 */
	public static double getFileOrFilesSize(File file, int unit) {
		long size = file.isDirectory() ? FileUtils.sizeOfDirectory(file) : file.length();
		// Divides by 1024 to the power unit - 1. For example, 3145728 bytes at unit 3 give 3145728
		// / 1024² = 3.0, while unit 1 divides by 1.
		return size / Math.pow(1024, unit - 1);
	}

	/**
	 * 保存网络图片到下载目录，成功返回true
	 */
	public static boolean saveFile(Activity activity, String url) {
		try {
			// The file name is everything after the last "/". For example, ".../img/a.jpg" is
			// saved as DOWNLOAD_PATH + "a.jpg", replacing any file already there.
			File file = new File(Constants.DOWNLOAD_PATH + url.substring(url.lastIndexOf("/") + 1));
			FileUtils.copyURLToFile(new URL(url), file);
			// Reports whether the file exists after the copy. Any exception returns false instead.
			return file.exists();
		} catch (Exception e) {
			LogUtil.error(e);
			return false;
		}
	}
}
