package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.mideno.AppTestBase;
import com.mideno.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WebActivityTest extends AppTestBase {

	@Test
	public void webPageFooterGoesBackForwardAndReloads() throws Exception {
		MainActivity main = startMain();
		String url = "https://www.example.com/news/101";
		call(webView(main, R.id.mainWebView), "1", "openNewPage", "{\"type\":1,\"url\":\"" + url + "\",\"title\":\"原文\"}");
		WebActivity web = next(main);
		ShadowWebView page = shadowOf(webView(web, R.id.webView));
		assertEquals(url, page.getLastLoadedUrl());

		page.pushEntryToHistory(url);
		page.pushEntryToHistory(url + "#more");
		web.findViewById(R.id.webFootPrevImage).performClick();
		assertEquals(1, page.getGoBackInvocations());
		web.findViewById(R.id.webFootNextImage).performClick();
		assertEquals(1, page.getGoForwardInvocations());
		web.findViewById(R.id.webFootRefreshImage).performClick();
		assertEquals(1, page.getReloadInvocations());
	}
}
