/*
 * Starts the splash screen on its own and checks its start-up work. It fetches and saves the
 * index, writes the home page, unpacks the template resources and stores the index's user id as
 * the visitor id, then opens the main screen. The second test blocks unpacking by placing a plain
 * file at the resource folder's path. The stored current version then stays empty, so the next
 * start unpacks again and records the app's version.
 */
package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mideno.AppTestBase;
import com.mideno.common.Config;
import com.mideno.common.Constants;
import com.mideno.entity.Index;
import com.mideno.model.IndexModel;
import com.mideno.model.SettingModel;
import com.mideno.model.UserModel;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void startFetchesIndexAndOpensMain() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Waiting for the next activity lets the splash work finish before the stored index and
		// files are read.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Index index = IndexModel.getIndexInfoFromLocal(app);
		assertEquals("米德诺资讯", index.getName());
		assertTrue(new File(Constants.HTML_PATH + "index.html").exists());
		assertTrue(new File(Constants.RESOURCE_PATH + "template").exists());
		assertEquals(index.getUserId(), UserModel.getUser(app).getVisitorId());
	}

	@Test
	public void resourcesThatFailToUnpackAreUnpackedAtTheNextStart() throws Exception {
		// A file stands where the resource folder belongs.
		File resource = new File(Constants.RESOURCE_PATH);
		FileUtils.writeStringToFile(resource, "", "UTF-8");
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(SettingModel.getSetting(app).getCurrentVersion().isEmpty());

		resource.delete();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(new File(Constants.RESOURCE_PATH + "template").exists());
		assertEquals(Config.getVersionNo(app), SettingModel.getSetting(app).getCurrentVersion());
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
	}
}
