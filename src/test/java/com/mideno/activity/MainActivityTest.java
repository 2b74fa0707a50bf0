/*
 * Tests MainActivity's home screen: the saved index page and its JavaScript bridge, refresh by
 * pull, by page call and by button with their toasts, the message check around pause, the side
 * menu, night mode, the recommend share and the offline download. The private fields menuDrawer,
 * handler and messageCheckRunnable are read by reflection, so renaming them breaks these tests.
 * Work that leaves the UI thread is awaited with waitFor, and a looping() snapshot passed to
 * assertWorkersEnd checks that the threads it started have ended.
 */
package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mideno.AppTestBase;
import com.mideno.R;
import com.mideno.common.Constants;
import com.mideno.entity.Index;
import com.mideno.model.IndexModel;
import com.mideno.model.SettingModel;
import com.mideno.thirdparty.menudrawer.MenuDrawer;
import com.mideno.view.CustomJavascriptInterface;
import com.mideno.view.CustomWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	/**
	 * Reads the private menuDrawer field, since no view exposes the drawer state.
	 */
	private static MenuDrawer drawer(MainActivity main) throws Exception {
		Field field = MainActivity.class.getDeclaredField("menuDrawer");
		field.setAccessible(true);
		return (MenuDrawer) field.get(main);
	}

	@Test
	public void homePageShowsTheSavedIndexWithTheBridge() throws Exception {
		MainActivity main = startMain();
		// The home page is loaded from the saved file, not from the server, with the bridge
		// registered under the name Android.
		assertEquals("file://" + Constants.HTML_PATH + "index.html", shadowOf(webView(main, R.id.mainWebView)).getLastLoadedUrl());
		assertTrue(new File(Constants.HTML_PATH + "index.html").length() > 0);
		assertTrue(shadowOf(webView(main, R.id.mainWebView)).getJavascriptInterface("Android") instanceof CustomJavascriptInterface);
		assertEquals("米德诺资讯", ((TextView) main.findViewById(R.id.titleText)).getText().toString());
		assertEquals("刚刚更新", ((TextView) main.findViewById(R.id.pull_to_refresh_sub_text)).getText().toString());
	}

	@Test
	public void pullDownRefreshesAChangedHomePage() throws Exception {
		MainActivity main = startMain();
		// The page on the server differs from the one kept here.
		Index index = IndexModel.getIndexInfoFromLocal(main);
		// The md5 is changed so it no longer matches the server's, the file is removed so its
		// return proves a download, and the view is blanked so the final load proves a reload.
		index.setMd5("old");
		IndexModel.saveIndexInfo(main, index);
		new File(Constants.HTML_PATH + "index.html").delete();
		webView(main, R.id.mainWebView).loadUrl("about:blank");

		View pull = main.findViewById(R.id.pullRefreshWebView);
		// A drag at x 100 from y 20 to y 400 pulls the page down by 380 pixels, enough to start a
		// refresh.
		drag(pull, 100, 20, 100, 400);
		waitFor(() -> "刷新成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(Constants.HTML_PATH + "index.html").exists());
		assertEquals("file://" + Constants.HTML_PATH + "index.html", shadowOf(webView(main, R.id.mainWebView)).getLastLoadedUrl());
		// The refreshing state is waited for on its own, apart from the toast.
		waitFor(() -> !((CustomWebView) main.findViewById(R.id.mainWebView)).isRefreshing());
	}

	@Test
	public void refreshToastsTellNoUpdateFailureAndNoNetwork() throws Exception {
		MainActivity main = startMain();
		WebView page = webView(main, R.id.mainWebView);
		page.loadUrl("about:blank");
		Set<Thread> before = looping();
		// Page call 13 is refresh; with the server page unchanged it ends in the no-update toast.
		call(page, "13", "refresh", "");
		// The worker leaves the page's reload to the UI thread, which runs it when its turn comes.
		while (!"暂无更新，等会再刷吧!".equals(ShadowToast.getTextOfLatestToast())) {
			Thread.sleep(20);
		}
		// The reload has not run yet, since the loop above never let the UI thread take its turn.
		assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
		// Once the UI thread runs, it reloads the saved index page.
		waitFor(() -> ("file://" + Constants.HTML_PATH + "index.html").equals(shadowOf(page).getLastLoadedUrl()));
		assertWorkersEnd(before);

		stopServer();
		// With the server stopped, the refresh button fails with the plain failure toast.
		main.findViewById(R.id.refreshLayout).performClick();
		waitFor(() -> "刷新失败!".equals(ShadowToast.getTextOfLatestToast()));

		// A null active network makes the app see no connection, which gives the network toast
		// instead.
		shadowOf((android.net.ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		call(page, "13", "refresh", "");
		waitFor(() -> "刷新失败，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
		startServer();
	}

	@Test
	public void messageCheckStopsWhilePausedAndGoesOnAtResume() throws Exception {
		MainActivity main = startMain();
		Field handlerField = MainActivity.class.getDeclaredField("handler");
		Field checkField = MainActivity.class.getDeclaredField("messageCheckRunnable");
		handlerField.setAccessible(true);
		checkField.setAccessible(true);
		Handler handler = (Handler) handlerField.get(main);
		Runnable check = (Runnable) checkField.get(main);
		// The screen is paused before the check runs, so the check finishes against a paused
		// activity.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		// A check still running when the screen pauses.
		Set<Thread> running = new HashSet<>(Thread.getAllStackTraces().keySet());
		check.run();
		// Waits up to 5 seconds for each thread the check started, so anything it posts back is
		// queued before idle() runs it.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!running.contains(thread)) {
				thread.join(5000);
			}
		}
		// Runs what the check posted to the main looper; while paused, nothing may schedule the
		// next check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(handler.hasCallbacks(check));
		// Resuming puts the check back on the same handler.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		assertTrue(handler.hasCallbacks(check));
	}

	@Test
	public void sideMenuOpensAndClosesByImageKeyDragAndBack() throws Exception {
		MainActivity main = startMain();
		MenuDrawer drawer = drawer(main);
		main.findViewById(R.id.menuImage).performClick();
		waitFor(() -> drawer.getDrawerState() == MenuDrawer.STATE_OPEN);
		// The menu key closes the drawer that the menu image opened.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		waitFor(() -> drawer.getDrawerState() == MenuDrawer.STATE_CLOSED);

		// The menu lies at the right: dragging the content to the left reveals it.
		drag(drawer, 300, 200, 20, 200);
		waitFor(() -> drawer.getDrawerState() == MenuDrawer.STATE_OPEN);
		// Back first closes an open menu; the next back asks for a second press, and the one after
		// starts the home screen while the activity keeps running.
		main.onBackPressed();
		waitFor(() -> drawer.getDrawerState() == MenuDrawer.STATE_CLOSED);

		main.onBackPressed();
		assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(main.isFinishing());
	}

	@Test
	public void nightModeIsSavedAndFollowedByMainMenuPageAndOtherScreens() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.menuModelLayout).performClick();
		assertTrue(SettingModel.getSetting(main).getNightModel());
		assertEquals("javascript:changeModel(1)", shadowOf(webView(main, R.id.mainWebView)).getLastLoadedUrl());
		// The night color is read with getColor from an id under R.drawable.
		int night = main.getResources().getColor(R.drawable.background_color_night);
		assertEquals(night, ((ColorDrawable) main.findViewById(R.id.mainLayout).getBackground()).getColor());
		assertEquals(main.getString(R.string.menuModelDay), ((TextView) main.findViewById(R.id.menuModelText)).getText().toString());

		main.findViewById(R.id.menuSetting).performClick();
		SettingActivity setting = next(main);
		android.util.TypedValue value = new android.util.TypedValue();
		// A settings screen opened after the switch takes its window background from the night
		// color.
		setting.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
		assertEquals(night, value.data);

		main.findViewById(R.id.menuModelLayout).performClick();
		assertFalse(SettingModel.getSetting(main).getNightModel());
		assertEquals("javascript:changeModel(0)", shadowOf(webView(main, R.id.mainWebView)).getLastLoadedUrl());
	}

	@Test
	public void recommendShowsTheShareInfoAndCopiesTheLink() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.menuRecommend).performClick();
		// The share panel does not show at once, so the test waits for it.
		waitFor(() -> main.findViewById(R.id.shareLayout).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.shareLinkLayout).performClick();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link points at the apk under /files.
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/files/mideno.apk"));
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.shareLayout).getVisibility());
	}

	@Test
	public void offlineDownloadUnpacksThePackageUnderHtml() throws Exception {
		MainActivity main = startMain();
		View progress = main.findViewById(R.id.menuDownloadProgress);
		main.findViewById(R.id.menuDownloadLayout).performClick();
		// The progress view shows while the download runs and hides when it ends.
		assertEquals(View.VISIBLE, progress.getVisibility());
		waitFor(() -> progress.getVisibility() == View.GONE);
		// Each page lands where ContentModel looks for it.
		assertTrue(new File(Constants.HTML_PATH + "01/101.html").exists());
		// Nothing unpacked is left behind to be unpacked again by the next run.
		assertFalse(new File(Constants.TEMP_PATH + "download").exists());
		assertEquals(View.VISIBLE, main.findViewById(R.id.menuDownloadImg).getVisibility());

		// The pages read are held, so after the server gains an article only that one comes.
		for (String id : new String[] {"101", "102", "103", "104"}) {
			openArticle(main, id);
		}
		File data = new File("target/offline/content.properties");
		// Adds article 205 to the server data: articles=101,102,103,104 becomes
		// articles=101,102,103,104,205, followed by its title and body.
		FileUtils.writeStringToFile(data, FileUtils.readFileToString(dataFile(), "UTF-8").replace("articles=101,102,103,104",
				"articles=101,102,103,104,205") + "article.205.title=新文章\narticle.205.body=正文\n", "UTF-8");
		// The server is started again on the new data file.
		restartServer(data);
		main.findViewById(R.id.menuDownloadLayout).performClick();
		waitFor(() -> progress.getVisibility() == View.GONE);
		// No toast was shown in the whole test.
		assertNull(ShadowToast.getLatestToast());
		assertTrue(new File(Constants.HTML_PATH + "05/205.html").exists());
		// The package holds one entry, 05.zip, which matches the 05 folder that 205.html was
		// unpacked into.
		try (ZipFile zip = new ZipFile(Constants.TEMP_PATH + "download.zip")) {
			assertEquals(List.of("05.zip"), zip.stream().map(ZipEntry::getName).toList());
		}

		// A second tap while it runs cancels it.
		main.findViewById(R.id.menuDownloadLayout).performClick();
		// The second tap comes while the first download is still running, so it hides the progress
		// and shows the download icon again.
		main.findViewById(R.id.menuDownloadLayout).performClick();
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.menuDownloadImg).getVisibility());
	}
}
