/*
 * Downloads the offline content package on a background thread, unpacks it in two levels into one
 * folder per channel under HTML_PATH, and reports to the caller's Handler. doInBackground drives
 * the whole run: it asks ContentModel for the URL, streams the zip into TEMP_PATH while sending
 * percentages, checks and unzips the outer archive, then checks, unzips and moves each inner
 * archive. Progress and the final Boolean result travel only as Handler messages, whose codes come
 * from MainActivity.
 */
package com.mideno.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mideno.activity.MainActivity;
import com.mideno.common.Constants;
import com.mideno.model.ContentModel;
import com.mideno.util.FileUtil;
import com.mideno.util.LogUtil;
import com.winupon.andframe.bigapple.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class OfflineDownloadTask extends AsyncTask<String, Integer, String>{

	/**
	 * Used to look up the download URL; held for the task's lifetime.
	 */
	private Context context;
	/**
	 * Receives every progress and result message, so it must not be null.
	 */
	private Handler handler;

	public OfflineDownloadTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		LogUtil.error("OfflineDownloadTask....");
		int progress = 0;

		InputStream is = null;
		OutputStream os = null;
		
		// Sends 0 before the URL lookup, so the receiver resets its display even when the run ends
		// early.
		updateProgress(0);
		
		String urlPath = ContentModel.getDownloadUrl(context);
		// A null URL reports failure; an empty one reports 50, then 100, then success without
		// touching the network.
		if (urlPath == null) {
			downloadResult(false);
			return "";
		}else if (urlPath.equals("")) {
			updateProgress(50);
			updateProgress(100);
			downloadResult(true);
			return "";
		}
		
		String zipFile = Constants.TEMP_PATH + "download.zip";
		String targetDir = Constants.TEMP_PATH + "/download";
		File tempFile = new File(targetDir);
		File downloadFile = new File(zipFile);

		try {
			URL url = new URL(urlPath);
			URLConnection conn = url.openConnection();
			// Reference for the percentage; it is the length the connection announces, not the
			// bytes read.
			int fileSize = conn.getContentLength();
			
			File parentFile = downloadFile.getParentFile();
			if(!parentFile.exists()){
				parentFile.mkdir();
			}
			
			is = conn.getInputStream();
			os = new FileOutputStream(downloadFile);

			int count = 0;
			int current = 0;
			byte[] buffer = new byte[1024];

			// Only a read of more than zero bytes is written, so the loop ends at end of stream.
			while ((count = is.read(buffer)) > 0) {
				current += count;
				os.write(buffer, 0, count);
				// 100L makes the product a long so large files do not overflow int: 512000 of
				// 1024000 bytes gives 51200000 / 1024000 = 50.
				progress = (int) (current * 100L / fileSize);
				updateProgress(progress);
			}
			
			// Each archive is checked before it is unzipped, so no entry is written outside its
			// target folder.
			checkZipEntries(zipFile, targetDir);
			FileUtil.unzipFile(zipFile, targetDir);

			// each entry of the package is itself a zip named after its channel
			File[] listFiles = tempFile.listFiles();
			for (File file : listFiles) {
				String channelId = file.getName().substring(0, file.getName().lastIndexOf("."));
				String fromDirectory = targetDir + File.separator + channelId;
				checkZipEntries(file.getAbsolutePath(), fromDirectory);
				FileUtil.unzipFile(file.getAbsolutePath(), fromDirectory);
				// Names the channel folder with two characters: "7" becomes "07", "123" becomes
				// "23", "12" stays "12".
				File toDirectory = new File(Constants.HTML_PATH + "/" + (channelId.length() == 1 ? ("0" + channelId) : channelId.substring(channelId.length()-2)) + "/");
				if (!toDirectory.exists()) {
					toDirectory.mkdir();
				}
				// Moves the unpacked channel folder into its two-character folder; true creates
				// the destination if needed.
				FileUtils.moveDirectoryToDirectory(new File(fromDirectory), toDirectory, true);
			}
			downloadResult(true);
		} catch (Exception e) {
			LogUtil.error(e);
			downloadResult(false);
		} finally {
			try {
				if (is != null) {
					is.close();
				}

				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
				LogUtil.error(e);
			}
			try {
				// The unpacked folder goes, so the next run unpacks only its own package.
				org.apache.commons.io.FileUtils.deleteDirectory(tempFile);
			} catch (Exception e) {
				LogUtil.error(e);
			}
		}
		// Returns the last computed percentage as text; the early exits return "".
		return String.valueOf(progress);
	}

	/**
	 * Turns each entry name into a canonical path under targetDir and throws as soon as one lands
	 * outside it, so "../x" fails.
	 */
	private static void checkZipEntries(String zipPath, String targetDir) throws IOException {
		File base = new File(targetDir).getCanonicalFile();
		// The trailing separator stops a sibling such as "download2" from passing as inside
		// "download".
		String basePath = base.getPath() + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				File dest = new File(base, entries.nextElement().getName()).getCanonicalFile();
				if (!dest.equals(base) && !dest.getPath().startsWith(basePath)) {
					throw new IOException("Zip entry outside target directory: " + dest.getPath());
				}
			}
		} finally {
			// Closes the archive whether the check passes or throws.
			zip.close();
		}
	}

	/**
	 * MSG_WHAT_DOWNLOAD_RESULT carries a Boolean result.
	 */
	private void downloadResult(boolean flag) {
		Message msg = new Message();
		msg.what = MainActivity.MSG_WHAT_DOWNLOAD_RESULT;
		msg.obj = flag;
		handler.sendMessage(msg);
	}

	/**
	 * MSG_WHAT_UPDATE_DOWNLOAD carries an Integer percentage.
	 */
	private void updateProgress(int progress) {
		Message msg = new Message();
		msg.what = MainActivity.MSG_WHAT_UPDATE_DOWNLOAD;
		msg.obj = progress;
		handler.sendMessage(msg);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
