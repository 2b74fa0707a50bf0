/*
 * Covers CommentActivity as the article page's writeComment call opens it for a result.
 * writeComment() logs in, opens article 101, sends the bridge call, and returns the started
 * intent. The first test fills in text and an option, submits, and hands the result back to the
 * same DetailActivity, which must push the comment into the page through an addComment JavaScript
 * URL. The second checks the two refusals and the Weibo binding done by the share icon.
 */
package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.mideno.AppTestBase;
import com.mideno.R;
import com.mideno.model.UserModel;

import java.net.URLEncoder;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class CommentActivityTest extends AppTestBase {

	/**
	 * Set by writeComment(), so the first test can hand the comment's result back to the article
	 * screen that asked for it.
	 */
	private DetailActivity detail;

	/** Logged in, the article page's writeComment asks for a comment. */
	private IntentForResult writeComment() throws Exception {
		MainActivity main = startMain();
		loginWithQQ();
		detail = openArticle(main, "101");
		// The article URL goes in URL-encoded, as a value inside the JSON argument, next to the
		// positive and negative counts and the title.
		call(webView(detail, R.id.detailWebView), "8", "writeComment", "{\"contentId\":\"101\",\"positive\":3,\"negative\":1,"
				+ "\"title\":\"公园\",\"wapUrl\":\"" + URLEncoder.encode(articleUrl("101"), "UTF-8") + "\"}");
		return shadowOf(detail).getNextStartedActivityForResult();
	}

	@Test
	public void commentIsSentHandedBackAndAddedToTheArticle() throws Exception {
		IntentForResult started = writeComment();
		assertEquals(BaseActivity.COMMENT_RESULT_CODE, started.requestCode);
		CommentActivity comment = open(started.intent);
		((EditText) comment.findViewById(R.id.commentContent)).setText("说得好");
		// The red option is what yields optionType 1 in the result checked below.
		comment.findViewById(R.id.commentOptionRedLayout).performClick();
		Set<Thread> before = looping();
		comment.findViewById(R.id.submitText).performClick();
		waitFor(comment::isFinishing);
		assertWorkersEnd(before);

		// The result carries the text, the option, the article id and the id the server gave the
		// new comment.
		Intent result = shadowOf(comment).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
		assertEquals("说得好", result.getStringExtra("content"));
		assertEquals(1, result.getIntExtra("optionType", -1));
		assertEquals("101", result.getStringExtra("contentId"));
		String commentId = result.getStringExtra("commentId");
		assertFalse(commentId.isEmpty());

		// The result is fed to DetailActivity as if CommentActivity had returned it, so the
		// addComment URL must hold the text, the new id and the nickname.
		shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, result);
		String js = shadowOf(webView(detail, R.id.detailWebView)).getLastLoadedUrl();
		assertTrue(js.startsWith("javascript:addComment("));
		assertTrue(js.contains("说得好") && js.contains(commentId) && js.contains(UserModel.getUser(app).getNickName()));
	}

	@Test
	public void emptyTextOrNoOptionIsRefusedAndTheShareIconBindsWeibo() throws Exception {
		CommentActivity comment = open(writeComment().intent);
		// The first submit has empty text and the second has text but no option; each is refused
		// with its own toast, and the screen stays open.
		comment.findViewById(R.id.submitText).performClick();
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.commentContent)).setText("说得好");
		comment.findViewById(R.id.submitText).performClick();
		assertEquals("请选择你的观点", ShadowToast.getTextOfLatestToast());
		assertFalse(comment.isFinishing());

		ImageView share = comment.findViewById(R.id.commentShareSinaImg);
		Set<Thread> before = looping();
		share.performClick();
		// Waits until the icon's tag reads true, which marks the account as bound; the tag is read
		// as text.
		waitFor(() -> Boolean.parseBoolean(share.getTag().toString()));
		assertWorkersEnd(before);
		assertFalse(UserModel.getUser(app).getBindingWeiboUid().isEmpty());
	}
}
