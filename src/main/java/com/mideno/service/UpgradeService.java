/*
 * Each start hands the work to a new thread. That thread runs download and, only if it returns
 * true, starts the installer as a new task. It then stops the service whatever the result.
 * download posts one ongoing notification built from the upgrade layout, copies the URL's stream
 * into the file in 4096-byte chunks, and redraws the bar and percentage text as the whole percent
 * grows. On success the notification is removed. On any exception the error is logged and the text
 * switches to the failure label, and the notification stays but can be swiped away.
 * START_NOT_STICKY means a killed service is not restarted with the download.
 */
package com.mideno.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.mideno.R;
import com.mideno.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.FileUtils;

/**
 * Downloads the APK of the extra downloadUrl to the extra apkFile off the main thread, showing the
 * progress in a notification, then opens the package installer on the file and stops.
 */
public class UpgradeService extends Service {

	/**
	 * The same id is used for every update, so each notify replaces one notification.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String downloadUrl = intent.getStringExtra("downloadUrl");
		final File apkFile = new File(intent.getStringExtra("apkFile"));
		new Thread() {
			@Override
			public void run() {
				if (download(downloadUrl, apkFile)) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				// Reached after both success and failure, so every started download ends the
				// service.
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	private boolean download(String downloadUrl, File apkFile) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.upgrade);
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.logo).setContent(views).setOngoing(true);
		views.setTextViewText(R.id.tvProcess, "0%");
		manager.notify(NOTIFICATION_ID, builder.build());

		try {
			URLConnection conn = new URL(downloadUrl).openConnection();
			// This is -1 when the server sends no length. The percentage then stays 0 and the bar
			// never moves.
			int fileSize = conn.getContentLength();
			// Creates the target's missing parent directories. FileOutputStream then overwrites
			// any existing file.
			FileUtils.forceMkdirParent(apkFile);
			try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(apkFile)) {
				byte[] buffer = new byte[4096];
				int count;
				long current = 0;
				int shown = 0;
				while ((count = is.read(buffer)) > 0) {
					os.write(buffer, 0, count);
					current += count;
					// Example: 2,500,000 of 5,000,000 bytes gives 50. current is a long, so
					// current * 100 does not overflow for large files.
					int progress = fileSize > 0 ? (int) (current * 100 / fileSize) : 0;
					// The notification is redrawn only when the percentage changes.
					if (progress > shown) {
						shown = progress;
						views.setProgressBar(R.id.pbDownload, 100, progress, false);
						views.setTextViewText(R.id.tvProcess, progress + "%");
						manager.notify(NOTIFICATION_ID, builder.build());
					}
				}
			}
			// Runs only after both streams are closed by the try-with-resources.
			manager.cancel(NOTIFICATION_ID);
			return true;
		} catch (Exception e) {
			LogUtil.error(e);
			views.setTextViewText(R.id.tvProcess, "下载失败");
			// setOngoing(false) lets the user dismiss the failure notice.
			manager.notify(NOTIFICATION_ID, builder.setOngoing(false).build());
			return false;
		}
	}
}
