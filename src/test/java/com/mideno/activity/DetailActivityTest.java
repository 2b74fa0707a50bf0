/*
 * Covers DetailActivity opened three ways: from a home page link, by a writeComment call while
 * logged out, and from a push message. Opening an article loads its URL with the static headers
 * and records its id in ContentModel. The id comes from the call or, for a push, from the article
 * URL. The share test drives, by grid position, the ShareView that showShare appends to the detail
 * layout, through copy, text message and Weibo, then polls the server's share count.
 */
package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mideno.AppTestBase;
import com.mideno.R;
import com.mideno.common.Config;
import com.mideno.common.URLConstants;
import com.mideno.entity.Message;
import com.mideno.model.ContentModel;
import com.mideno.model.IndexModel;
import com.mideno.util.HttpUtil;
import com.mideno.util.Util;
import com.mideno.view.ShareView;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailActivityTest extends AppTestBase {

	@Test
	public void articleFromHomePageRecordsItsIdAndSharesByCopyingTheLink() throws Exception {
		MainActivity main = startMain();
		DetailActivity detail = openArticle(main, "101");
		WebView page = webView(detail, R.id.detailWebView);
		String url = articleUrl("101");
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertEquals(Util.buildStaticHeaders(app), shadowOf(page).getLastAdditionalHttpHeaders());
		assertTrue(ContentModel.get(app).contains("101"));

		call(page, "4", "showShare", "{\"title\":\"公园\",\"content\":\"夜间游览\",\"url\":\"" + url + "\",\"image\":\"\"}");
		ViewGroup layout = detail.findViewById(R.id.detailLayout);
		// The share panel is found as the layout's last child, where showShare put it.
		ShareView share = (ShareView) layout.getChildAt(layout.getChildCount() - 1);
		assertEquals(View.VISIBLE, share.getVisibility());
		// Grid position 6 copies the link; below, position 5 sends a text message and position 0
		// shares to Weibo.
		share.getShareGridView().performItemClick(null, 6, 6);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, share.getVisibility());
		// Shares by text message and to Weibo run on threads of their own, which end.
		Set<Thread> before = looping();
		share.getShareGridView().performItemClick(null, 5, 5);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());
		share.getShareGridView().performItemClick(null, 0, 0);
		assertWorkersEnd(before);
		// Each look at the server's share count adds one, so the app's share shows as one more.
		int[] looks = {0};
		// If the app's share reached the server, the first look reads 2 against looks[0] = 1 and
		// the wait ends; without it, every look reads exactly looks[0] and the poll goes on.
		waitFor(() -> HttpUtil.requestURLForJson(Config.getBaseUrl(app) + URLConstants.SHARE_URL, Map.of("contentId", "101"), null)
				.getData().optInt("shareCount") > ++looks[0]);
	}

	@Test
	public void writingACommentLoggedOutOpensLoginAndBackCloses() throws Exception {
		DetailActivity detail = openArticle(startMain(), "102");
		WebView page = webView(detail, R.id.detailWebView);
		// With no user logged in, writeComment starts LoginActivity instead of the comment screen.
		call(page, "8", "writeComment", "{\"contentId\":\"102\",\"positive\":0,\"negative\":0,\"title\":\"图书馆\",\"wapUrl\":\"\"}");
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The backPage bridge call takes no argument and closes the article screen.
		call(page, "5", "backPage", "");
		assertTrue(detail.isFinishing());
	}

	@Test
	public void pushMessageOpensTheArticleAndRecordsTheIdFromItsUrl() throws Exception {
		IndexModel.getIndexInfo(app);
		Message message = new Message();
		// With type 5, MainActivity hands the message on to a DetailActivity that loads the
		// message URL, as asserted below.
		message.setMessageType(5);
		message.setTitle("秋季马拉松报名今日启动");
		message.setUrl(articleUrl("103"));
		MainActivity main = open(new Intent(app, MainActivity.class).putExtra("message", message));
		DetailActivity detail = next(main);
		assertEquals(articleUrl("103"), shadowOf(webView(detail, R.id.detailWebView)).getLastLoadedUrl());
		// The push carries no content id, so 103 must come from the article URL.
		assertTrue(ContentModel.get(app).contains("103"));
	}
}
