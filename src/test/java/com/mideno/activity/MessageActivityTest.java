/*
 * Drives the message screen from the main menu. After a login, the first test checks the URL and
 * headers the message WebView loads. It then answers a page call that opens the reply box, sends a
 * reply and sees the result handed back to the page. Last, it switches the night-mode item and
 * reopens the screen. The second test starts logged out, so opening messages leads to the login
 * screen first. A reply from another user to the user's own comment must then bring up both
 * new-message marks.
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
import com.mideno.common.URLConstants;
import com.mideno.model.CommentModel;
import com.mideno.model.UserModel;
import com.mideno.util.Util;

import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MessageActivityTest extends AppTestBase {

	@Test
	public void messagesPageLoadsWithHeadersAndNightFlagAndSendsAReply() throws Exception {
		MainActivity main = startMain();
		loginWithQQ();
		String other = otherUser();
		String commentId = comment(other, "contentId", "101", "content", "好文", "type", "1");
		main.findViewById(R.id.menuMessage).performClick();
		MessageActivity messages = next(main);
		// Taken before the reply round trip and handed to assertWorkersEnd once the reply has
		// finished.
		Set<Thread> before = looping();
		WebView page = webView(messages, R.id.messageWebView);
		String url = Config.getBaseUrl(app) + URLConstants.MESSAGE_URL;
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertEquals(Util.buildStaticHeaders(app), shadowOf(page).getLastAdditionalHttpHeaders());
		// The user id travels in the Userid header, so the loaded page is tied to the logged-in
		// user.
		assertEquals(UserModel.getUser(app).getUserId(), shadowOf(page).getLastAdditionalHttpHeaders().get("Userid"));

		call(page, "8", "writeComment", "{\"commentId\":\"" + commentId + "\",\"contentId\":\"101\",\"userId\":\"" + other
				+ "\",\"name\":\"other\",\"callback\":\"replyBox\",\"complete\":\"addComment\"}");
		View replyLayout = messages.findViewById(R.id.replyLayout);
		assertEquals(View.VISIBLE, replyLayout.getVisibility());
		// The callback named in the call, replyBox, comes back to the page as a javascript: URL.
		// Waiting for it lets the writeComment handling finish before any text is typed.
		waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:replyBox("));
		((EditText) messages.findViewById(R.id.replyText)).setText("谢谢");
		messages.findViewById(R.id.replyButton).performClick();
		waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		String js = shadowOf(page).getLastLoadedUrl();
		assertTrue(js.startsWith("javascript:addComment('{") && js.contains("\"content\":\"谢谢\""));
		assertEquals(View.GONE, replyLayout.getVisibility());
		assertWorkersEnd(before);

		// Tapping this menu item switches night mode, so the reopened screen's URL gains the
		// ?night=1 query.
		main.findViewById(R.id.menuModelLayout).performClick();
		main.findViewById(R.id.menuMessage).performClick();
		assertEquals(url + "?night=1", shadowOf(webView(next(main), R.id.messageWebView)).getLastLoadedUrl());
	}

	@Test
	public void loggedOutMessagesAskForLoginAndAReplyShowsTheNewMarks() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.menuMessage).performClick();
		LoginActivity login = next(main);
		login.findViewById(R.id.qqLogin).performClick();
		waitFor(login::isFinishing);

		String mine = CommentModel.add(app, "101", "我的评论", 1);
		comment(otherUser(), "byCommentId", mine, "content", "同意");
		// The reply was stored after main last showed, so the marks are checked only after main
		// resumes.
		resume(main);
		waitFor(() -> main.findViewById(R.id.menuNewImage).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.menuMessageNewImg).getVisibility());
	}
}
