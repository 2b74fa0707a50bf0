/*
 * Opens the in-app web screen through the main page's openNewPage call and checks that it loads
 * the given URL. It then taps the footer's back, forward and refresh images and counts the
 * matching WebView calls.
 */
package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mideno.AppTestBase;
import com.mideno.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WebActivityTest extends AppTestBase {

	/** A finger tap, which a disabled view ignores. */
	private static void tap(View view) {
		// Both events use the same point, with a 50 ms gap between them. Idling the main looper
		// runs any posted click before the counts are read.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void webPageFooterGoesBackForwardAndReloads() throws Exception {
		MainActivity main = startMain();
		String url = "https://www.example.com/news/101";
		call(webView(main, R.id.mainWebView), "1", "openNewPage", "{\"type\":1,\"url\":\"" + url + "\",\"title\":\"原文\"}");
		WebActivity web = next(main);
		ShadowWebView page = shadowOf(webView(web, R.id.webView));
		assertEquals(url, page.getLastLoadedUrl());

		// Two history entries give the page something to go back from and then forward to.
		page.pushEntryToHistory(url);
		page.pushEntryToHistory(url + "#more");
		tap(web.findViewById(R.id.webFootPrevImage));
		assertEquals(1, page.getGoBackInvocations());
		tap(web.findViewById(R.id.webFootNextImage));
		assertEquals(1, page.getGoForwardInvocations());
		tap(web.findViewById(R.id.webFootRefreshImage));
		assertEquals(1, page.getReloadInvocations());
	}
}
