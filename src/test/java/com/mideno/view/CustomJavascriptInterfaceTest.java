/*
 * Exercises the bridge that the web views expose as "Android": call sends a function code, a name
 * and a JSON argument. Results come back as effects (page loads, toasts, touch handling, saved
 * files) or as a javascript: URL that calls the named callback, which callbackArgument unpacks.
 * Covered are opening pages with or without device headers, link routing in WebViewClient, header
 * and setting queries, switching pull-to-refresh and the drawer off and on, hand-off to the UI
 * thread, and image saving.
 */
package com.mideno.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mideno.AppTestBase;
import com.mideno.R;
import com.mideno.activity.MainActivity;
import com.mideno.common.Config;
import com.mideno.common.Constants;
import com.mideno.model.UserModel;
import com.mideno.thirdparty.menudrawer.MenuDrawer;
import com.mideno.util.Util;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CustomJavascriptInterfaceTest extends AppTestBase {

	/** The JSON string that the page's callback receives. */
	private static JSONObject callbackArgument(WebView page, String callback) throws Exception {
		String js = shadowOf(page).getLastLoadedUrl();
		assertTrue(js.startsWith("javascript:" + callback + "('") && js.endsWith("')"));
		// The argument starts after "javascript:" (11 characters), the name, "(" and "'", hence
		// callback.length() + 13; for "headers" that is index 20. The closing "')" is cut off and
		// escaped quotes and backslashes are restored.
		return new JSONObject(js.substring(callback.length() + 13, js.length() - 2).replace("\\'", "'").replace("\\\\", "\\"));
	}

	@Test
	public void openInPlaceToastAndRequestHeaders() throws Exception {
		MainActivity main = startMain();
		WebView page = webView(main, R.id.mainWebView);
		call(page, "2", "openPage", "{\"url\":\"" + articleUrl("103") + "\"}");
		assertEquals(articleUrl("103"), shadowOf(page).getLastLoadedUrl());
		// An article URL of the app gets exactly the static device headers.
		assertEquals(Util.buildStaticHeaders(app), shadowOf(page).getLastAdditionalHttpHeaders());
		// Another site gets none of the device's headers, and its links open in the browser.
		call(page, "2", "openPage", "{\"url\":\"http://www.example.org/a\"}");
		assertEquals("http://www.example.org/a", shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().isEmpty());
		WebViewClient client = shadowOf(page).getWebViewClient();
		// The client claims both links: the app's own loads in the same view, while the other is
		// not loaded there (the last URL stays 104) and goes to the browser as ACTION_VIEW.
		assertTrue(client.shouldOverrideUrlLoading(page, articleUrl("104")));
		assertEquals(articleUrl("104"), shadowOf(page).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(page, "http://www.example.org/b"));
		assertEquals(articleUrl("104"), shadowOf(page).getLastLoadedUrl());
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.org/b", browser.getDataString());

		call(page, "3", "showMessage", "{\"msg\":\"图片已保存\"}");
		assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());

		call(page, "6", "getRequestHeader", "{\"callback\":\"headers\"}");
		JSONObject headers = callbackArgument(page, "headers");
		// This test does not log in, so Userid is expected to be the visitor id; getSettingInfo
		// after a login gives the user id.
		assertEquals(UserModel.getUser(app).getVisitorId(), headers.getString("Userid"));
		assertEquals(Util.buildStaticHeaders(app).get("Client-Agent"), headers.getString("Client-Agent"));
	}

	/** How far a finger pulling down moves the home page, before the touch is cancelled. */
	private static int pullDown(View pull) {
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
		// A downward pull scrolls the view to a negative Y, hence the negation; it is read before
		// the cancel ends the gesture. The finger moves 380 px, from y 20 to 400.
		int pulled = -pull.getScrollY();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_CANCEL, 100, 400, 0));
		return pulled;
	}

	@Test
	public void disableSlidingTurnsPullAndDrawerOffAndBackOn() throws Exception {
		MainActivity main = startMain();
		WebView page = webView(main, R.id.mainWebView);
		// The activity layout sits inside the drawer, which is the first child of the content
		// root.
		MenuDrawer drawer = (MenuDrawer) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		View pull = main.findViewById(R.id.pullRefreshWebView);
		call(page, "7", "disableSliding", "{\"disabled\":true}");
		assertEquals(0, pullDown(pull));
		// While disabled, the same drag that opens the drawer later must leave it closed.
		drag(drawer, 300, 200, 20, 200);
		assertEquals(MenuDrawer.STATE_CLOSED, drawer.getDrawerState());

		call(page, "7", "disableSliding", "{\"disabled\":false}");
		assertTrue(pullDown(pull) > 0);
		drag(drawer, 300, 200, 20, 200);
		assertEquals(MenuDrawer.STATE_OPEN, drawer.getDrawerState());
	}

	@Test
	public void settingInfoTellsLoginNightModeAndReadArticles() throws Exception {
		MainActivity main = startMain();
		loginWithQQ();
		openArticle(main, "101");
		// Turns night mode on, as nightModel then reports; the article opened just before is the
		// only read id expected.
		main.findViewById(R.id.menuModelLayout).performClick();
		WebView page = webView(main, R.id.mainWebView);
		call(page, "9", "getSettingInfo", "{\"callback\":\"setting\"}");
		JSONObject setting = callbackArgument(page, "setting");
		assertTrue(setting.getBoolean("hasLogin"));
		assertTrue(setting.getBoolean("nightModel"));
		assertEquals("[\"101\"]", setting.getJSONArray("contentIds").toString());
		assertEquals(UserModel.getUser(app).getUserId(), setting.getString("Userid"));
	}

	@Test
	public void bridgeCallsReachTheWebViewOnTheUiThread() throws Exception {
		WebView page = webView(openArticle(startMain(), "101"), R.id.detailWebView);
		// The web view calls the bridge on a thread of its own.
		Thread bridge = new Thread(() -> {
			CustomJavascriptInterface android = (CustomJavascriptInterface) shadowOf(page).getJavascriptInterface("Android");
			android.LLReadJSFunction("13", "refresh", "");
			android.LLReadJSFunction("6", "getRequestHeader", "{\"callback\":\"headers\"}");
		});
		bridge.start();
		bridge.join();
		// Right after the thread ends nothing has reached the web view: the calls were posted, and
		// only idling the main looper reloads the page and delivers the callback.
		assertEquals(0, shadowOf(page).getReloadInvocations());
		assertEquals(articleUrl("101"), shadowOf(page).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(page).getReloadInvocations());
		assertEquals(UserModel.getUser(app).getVisitorId(), callbackArgument(page, "headers").getString("Userid"));
	}

	@Test
	public void saveImageWritesTheFileOrTellsTheFailure() throws Exception {
		WebView page = webView(startMain(), R.id.mainWebView);
		// File URLs are the base URL with /interface replaced by /files/, so a base ending in
		// /interface ends in /files/ instead.
		String files = Config.getBaseUrl(app).replace("/interface", "/files/");
		call(page, "14", "saveImage", "{\"imgUrl\":\"" + files + "article-101.png\",\"callback\":\"imageSaved\"}");
		assertTrue(new File(Constants.DOWNLOAD_PATH + "article-101.png").length() > 0);
		// The callback receives 1 when the file was saved and 2 when the download failed.
		assertEquals("javascript:imageSaved(1)", shadowOf(page).getLastLoadedUrl());
		call(page, "14", "saveImage", "{\"imgUrl\":\"" + files + "missing.png\",\"callback\":\"imageSaved\"}");
		assertEquals("javascript:imageSaved(2)", shadowOf(page).getLastLoadedUrl());
	}
}
