/*
 * Opens the settings screen from the main menu and checks what its controls do. Toggling options
 * saves them in the stored setting, and the push switch stops or starts PushService. Clearing the
 * cache empties the cache and page folders and blanks the stored index versions. The update check
 * shows a toast when already up to date and a failure toast with the server down. It offers a
 * dialog when the server data holds a newer version. The newerVersion flag chooses the data file
 * the test server reads, and it is set before the server restarts so the new data is served.
 */
package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mideno.AppTestBase;
import com.mideno.R;
import com.mideno.common.Constants;
import com.mideno.entity.Index;
import com.mideno.entity.Setting;
import com.mideno.model.IndexModel;
import com.mideno.model.SettingModel;
import com.mideno.service.PushService;
import com.mideno.service.UpgradeService;

import java.io.File;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTestBase {

	/**
	 * Read by dataFile: false keeps the default data, true swaps in the newer-version data.
	 */
	private boolean newerVersion;

	@Override
	protected File dataFile() throws Exception {
		return newerVersion ? newerVersionData() : super.dataFile();
	}

	private SettingActivity openSetting() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.menuSetting).performClick();
		return next(main);
	}

	@Test
	public void optionsAreSavedAndPushFollowsItsSwitch() throws Exception {
		SettingActivity setting = openSetting();
		setting.findViewById(R.id.wordModel).performClick();
		setting.findViewById(R.id.shareComment).performClick();
		setting.findViewById(R.id.pushMessage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After one click each, the first two options read true and push reads false. Turning push
		// off stops PushService, and the next click on it starts the service again.
		Setting saved = SettingModel.getSetting(app);
		assertTrue(saved.getWordModel());
		assertTrue(saved.getShareComment());
		assertFalse(saved.getPushMessage());
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		setting.findViewById(R.id.pushMessage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SettingModel.getSetting(app).getPushMessage());
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void clearCacheEmptiesItAndResetsTheIndexVersions() throws Exception {
		// Fetches the index first so that index.html and the stored versions exist for the clear
		// to remove.
		IndexModel.getIndexInfo(app);
		// 3 * 512 * 1024 bytes is 1,572,864 bytes, which the size label shows as 1.5MB. Clearing
		// brings the label down to 0.0MB.
		FileUtils.writeByteArrayToFile(new File(app.getCacheDir(), "webview/page"), new byte[3 * 512 * 1024]);
		SettingActivity setting = openSetting();
		TextView size = setting.findViewById(R.id.cacheSize);
		assertEquals("（1.5MB）", size.getText().toString());

		setting.findViewById(R.id.clearCache).performClick();
		assertEquals("（0.0MB）", size.getText().toString());
		assertFalse(new File(Constants.HTML_PATH + "index.html").exists());
		assertFalse(new File(app.getCacheDir(), "webview/page").exists());
		Index index = IndexModel.getIndexInfoFromLocal(app);
		assertEquals("", index.getMd5());
		assertEquals("", index.getResourceVersion());
		// With nothing left to clear, the clear-cache item stops taking clicks.
		assertFalse(setting.findViewById(R.id.clearCache).isClickable());
	}

	@Test
	public void checkUpdateOffersOnlyANewerVersion() throws Exception {
		SettingActivity setting = openSetting();
		Set<Thread> before = looping();
		setting.findViewById(R.id.settingUpgradeLayout).performClick();
		waitFor(() -> "当前是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
		assertWorkersEnd(before);

		// With the server stopped the check fails. Restarting it with newerVersion set makes the
		// same click offer an upgrade.
		stopServer();
		setting.findViewById(R.id.settingUpgradeLayout).performClick();
		waitFor(() -> "版本检测失败!".equals(ShadowToast.getTextOfLatestToast()));

		newerVersion = true;
		startServer();
		setting.findViewById(R.id.settingUpgradeLayout).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.positiveButton).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
		assertEquals(NEW_APK_URL, service.getStringExtra("downloadUrl"));
		assertFalse(dialog.isShowing());
	}
}
