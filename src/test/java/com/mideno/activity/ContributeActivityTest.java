/*
 * Checks that the contribute page loads from the configured base with the static headers, and with
 * a v flag carrying the mode: v=0 by day and v=1 once the menu has switched to night. Each tap on
 * the menu item starts a new contribute screen, which next(main) takes.
 */
package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.mideno.AppTestBase;
import com.mideno.R;
import com.mideno.common.Config;
import com.mideno.common.URLConstants;
import com.mideno.util.Util;

import org.junit.Test;

public class ContributeActivityTest extends AppTestBase {

	@Test
	public void contributePageLoadsWithHeadersAndNightFlag() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.menuContribute).performClick();
		WebView page = webView(next(main), R.id.contributeWebView);
		String url = Config.getBaseUrl(app) + URLConstants.CONTRIBUTE_URL;
		assertEquals(url + "?v=0", shadowOf(page).getLastLoadedUrl());
		assertEquals(Util.buildStaticHeaders(app), shadowOf(page).getLastAdditionalHttpHeaders());

		main.findViewById(R.id.menuModelLayout).performClick();
		main.findViewById(R.id.menuContribute).performClick();
		assertEquals(url + "?v=1", shadowOf(webView(next(main), R.id.contributeWebView)).getLastLoadedUrl());
	}
}
