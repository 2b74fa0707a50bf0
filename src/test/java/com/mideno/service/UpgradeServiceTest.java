/*
 * Tests UpgradeService, which is given a download URL and a target file path as extras, downloads
 * and then stops itself. On success, the file holds the expected bytes, an installer view intent
 * is started for it and no notification remains. On failure, no activity starts, and notification
 * 1 stays on the upgrade layout, dismissable and showing the failure text.
 */
package com.mideno.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.mideno.AppTestBase;
import com.mideno.R;
import com.mideno.common.Constants;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class UpgradeServiceTest extends AppTestBase {

	private final File apkFile = new File(Constants.UPDATE_APK_PATH + "mideno-android.apk");

	/**
	 * Every test here runs on newerVersionData instead of the base class's data.
	 */
	@Override
	protected File dataFile() throws Exception {
		return newerVersionData();
	}

	private UpgradeService start(String url) {
		Intent intent = new Intent(app, UpgradeService.class).putExtra("downloadUrl", url).putExtra("apkFile", apkFile.getPath());
		// startCommand hands the intent with its extras to onStartCommand, with flags 0 and start
		// id 1; create alone does not deliver it.
		return Robolectric.buildService(UpgradeService.class, intent).create().startCommand(0, 1).get();
	}

	@Test
	public void downloadsTheApkAndOpensTheInstaller() throws Exception {
		UpgradeService service = start(NEW_APK_URL);
		// The service ends by calling stopSelf, so the test polls for that instead of waiting a
		// fixed time.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertArrayEquals(FileUtils.readFileToByteArray(new File("target/upgrade/mideno-1.1.0.apk")), FileUtils.readFileToByteArray(apkFile));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apkFile), install.getData());
		assertEquals(0, notifications().size());
	}

	@Test
	public void failedDownloadLeavesTheUpgradeNotificationAndNoInstaller() throws Exception {
		UpgradeService service = start("http://127.0.0.1:8880/files/missing.apk");
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertNull(shadowOf(app).getNextStartedActivity());
		Notification notification = notifications().getNotification(1);
		assertEquals(R.layout.upgrade, notification.contentView.getLayoutId());
		// The ongoing flag must be cleared so the failure notice can be dismissed.
		assertFalse((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// apply inflates the RemoteViews so the progress text can be read as a plain TextView.
		TextView text = notification.contentView.apply(app, null).findViewById(R.id.tvProcess);
		assertEquals("下载失败", text.getText().toString());
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
