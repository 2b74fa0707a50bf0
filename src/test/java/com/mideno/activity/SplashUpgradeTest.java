/*
 * Runs the splash screen against server data that offers a newer version, so start-up shows an
 * upgrade dialog with the update notes. Accepting starts UpgradeService with the offered download
 * URL and the apk target path, then opens the main screen. Declining stores a next-check time one
 * week ahead, starts no service and opens main. startUntilDialog is shared by both tests and waits
 * until the dialog is actually showing before checking its text.
 */
package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.mideno.AppTestBase;
import com.mideno.R;
import com.mideno.common.Constants;
import com.mideno.model.SettingModel;
import com.mideno.service.UpgradeService;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashUpgradeTest extends AppTestBase {

	@Override
	protected File dataFile() throws Exception {
		return newerVersionData();
	}

	private Dialog startUntilDialog() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1. 新增离线下载\n2. 优化夜间模式", ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
		return dialog;
	}

	private void assertMainOpened() {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void upgradeDownloadsTheOfferedApkAndOpensMain() throws Exception {
		Dialog dialog = startUntilDialog();
		dialog.findViewById(R.id.positiveButton).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
		assertEquals(NEW_APK_URL, service.getStringExtra("downloadUrl"));
		assertEquals(Constants.UPDATE_APK_PATH + "mideno-android.apk", service.getStringExtra("apkFile"));
		assertMainOpened();
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void laterAsksAgainOnlyAfterSevenDays() throws Exception {
		startUntilDialog().findViewById(R.id.negativeButton).performClick();
		// 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The stored time must be within one minute of
		// now plus a week, which leaves room for the time the test itself takes.
		long week = 7L * 24 * 60 * 60 * 1000;
		long next = SettingModel.getSetting(app).getNextCheckUpgrate();
		assertTrue(Math.abs(next - System.currentTimeMillis() - week) < 60000);
		assertMainOpened();
		assertNull(shadowOf(app).getNextStartedService());

		// Clears the remembered dialog, so a null latest dialog proves that the second start
		// showed none.
		ShadowDialog.reset();
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertMainOpened();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
