/*
 * Logs in through LoginActivity in two ways. From the menu head, QQ login closes the screen and
 * stores a user whose nickname starts with QQ用户, and MainActivity shows that name once resumed.
 * From the page's goLogin bridge call, a Weibo login with the server stopped fails with a toast,
 * keeps the screen open and stores no user. With the server back, the same tap succeeds.
 */
package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mideno.AppTestBase;
import com.mideno.R;
import com.mideno.entity.User;
import com.mideno.model.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

	@Test
	public void qqLoginFromTheMenuHeadShowsTheNickname() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.accountHead).performClick();
		LoginActivity login = next(main);
		login.findViewById(R.id.qqLogin).performClick();
		waitFor(login::isFinishing);
		User user = UserModel.getUser(app);
		assertFalse(user.getUserId().isEmpty());
		assertTrue(user.getNickName().startsWith("QQ用户"));
		// resume() brings MainActivity back, as when the login screen closes, before its menu name
		// is checked.
		resume(main);
		assertEquals(user.getNickName(), ((TextView) main.findViewById(R.id.accountName)).getText().toString());
	}

	@Test
	public void failedServerLoginStaysAndWeiboLoginFromThePageSignsIn() throws Exception {
		MainActivity main = startMain();
		call(webView(main, R.id.mainWebView), "11", "goLogin", "");
		LoginActivity login = next(main);
		// With the server down, the login exchange with it fails, whatever the Weibo side returns.
		stopServer();
		login.findViewById(R.id.weiboLogin).performClick();
		waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertTrue(UserModel.getUser(app).getUserId().isEmpty());

		startServer();
		login.findViewById(R.id.weiboLogin).performClick();
		waitFor(login::isFinishing);
		User user = UserModel.getUser(app);
		assertFalse(user.getUserId().isEmpty());
		assertTrue(user.getNickName().startsWith("微博用户"));
	}
}
