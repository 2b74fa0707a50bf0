/*
 * Tests the comment list page, opened from an article or from the home page, in night mode.
 * reply() builds the writeComment JSON that the list page sends for a reply: the comment and its
 * author, the replyBox callback that opens the box, and the addComment function that shows the
 * result. A reply to one's own comment is refused and the box stays hidden. A reply to another
 * user's comment opens the box, refuses empty text, and once sent adds the reply through
 * addComment.
 */
package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.mideno.AppTestBase;
import com.mideno.R;
import com.mideno.common.Config;
import com.mideno.model.CommentModel;
import com.mideno.model.UserModel;
import com.mideno.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentsActivityTest extends AppTestBase {

	private static String reply(String commentId, String userId) {
		return "{\"commentId\":\"" + commentId + "\",\"contentId\":\"101\",\"userId\":\"" + userId
				+ "\",\"name\":\"评论者\",\"callback\":\"replyBox\",\"complete\":\"addComment\"}";
	}

	@Test
	public void commentsFromTheArticleInNightModeTakeRepliesToOthersOnly() throws Exception {
		MainActivity main = startMain();
		loginWithQQ();
		main.findViewById(R.id.menuModelLayout).performClick();
		DetailActivity detail = openArticle(main, "101");
		// This URL already has a query, so the night flag joins with &, giving
		// ...comments.vhtml?contentId=101&night=1.
		String url = Config.getBaseUrl(app) + "/template/content/comments.vhtml?contentId=101";
		call(webView(detail, R.id.detailWebView), "1", "openNewPage", "{\"type\":2,\"url\":\"" + url + "\",\"title\":\"评论\"}");
		CommentsActivity comments = next(detail);
		WebView page = webView(comments, R.id.commentsWebView);
		assertEquals(url + "&night=1", shadowOf(page).getLastLoadedUrl());
		assertEquals(Util.buildStaticHeaders(app), shadowOf(page).getLastAdditionalHttpHeaders());

		View replyLayout = comments.findViewById(R.id.replyLayout);
		// The comment comes from CommentModel.add, and the reply names the logged-in user's own
		// id, so it targets the user's own comment.
		call(page, "8", "writeComment", reply(CommentModel.add(app, "101", "我的评论", 1), UserModel.getUser(app).getUserId()));
		assertEquals("不能回复自己的评论", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, replyLayout.getVisibility());

		String other = otherUser();
		// A comment by otherUser() on article 101, with that user's id as the author, makes a
		// reply to someone else, which the screen accepts.
		call(page, "8", "writeComment", reply(comment(other, "contentId", "101", "content", "好文", "type", "0"), other));
		assertEquals(View.VISIBLE, replyLayout.getVisibility());
		// The replyBox callback reaches the page as a javascript: URL later than the box shows, so
		// the test polls for it.
		waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:replyBox("));
		comments.findViewById(R.id.replyButton).performClick();
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) comments.findViewById(R.id.replyText)).setText("不同意");
		comments.findViewById(R.id.replyButton).performClick();
		waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// The reply is passed to addComment as a quoted JSON object.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:addComment('{"));
	}

	@Test
	public void nightFlagStartsTheQueryOfAUrlWithoutOne() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.menuModelLayout).performClick();
		String url = Config.getBaseUrl(app) + "/template/content/comments.vhtml";
		call(webView(main, R.id.mainWebView), "1", "openNewPage", "{\"type\":2,\"url\":\"" + url + "\",\"title\":\"评论\"}");
		// With no query the flag starts one: .../comments.vhtml becomes
		// .../comments.vhtml?night=1.
		assertEquals(url + "?night=1", shadowOf(webView(next(main), R.id.commentsWebView)).getLastLoadedUrl());
	}
}
