/*
 * Walks the account screen opened from the menu head after a QQ login. Its name line shows the
 * stored nickname, the Weibo row binds and then unbinds, and logout clears the stored user and
 * both token stores and closes the screen. Binding runs off the UI thread, so each step waits for
 * the row text to flip between the unbind and bind labels before reading the stored uid. The
 * thread snapshot taken first lets assertWorkersEnd check that those workers ended.
 */
package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mideno.AppTestBase;
import com.mideno.R;
import com.mideno.helper.QQTokenKeeper;
import com.mideno.helper.WeiboTokenKeeper;
import com.mideno.model.UserModel;

import java.util.Set;

import org.junit.Test;

public class AccountActivityTest extends AppTestBase {

	@Test
	public void accountBindsAndUnbindsWeiboAndLogsOut() throws Exception {
		MainActivity main = startMain();
		loginWithQQ();
		main.findViewById(R.id.accountHead).performClick();
		AccountActivity account = next(main);
		assertEquals(UserModel.getUser(app).getNickName(), ((TextView) account.findViewById(R.id.accountName)).getText().toString());

		TextView binding = account.findViewById(R.id.bindingSinaWeiboText);
		Set<Thread> before = looping();
		account.findViewById(R.id.bindingSinaWeiboLayout).performClick();
		waitFor(() -> account.getString(R.string.accountUnbindingSinaWeibo).equals(binding.getText().toString()));
		assertFalse(UserModel.getUser(app).getBindingWeiboUid().isEmpty());
		account.findViewById(R.id.bindingSinaWeiboLayout).performClick();
		waitFor(() -> account.getString(R.string.accountBindingSinaWeibo).equals(binding.getText().toString()));
		assertTrue(UserModel.getUser(app).getBindingWeiboUid().isEmpty());
		assertWorkersEnd(before);

		account.findViewById(R.id.logout).performClick();
		assertTrue(UserModel.getUser(app).getUserId().isEmpty());
		assertTrue(QQTokenKeeper.readAccessToken(app).getOpenid().isEmpty());
		assertTrue(WeiboTokenKeeper.readAccessToken(app).getUid().isEmpty());
		assertTrue(account.isFinishing());
	}
}
