/*
 * Opens feedback through settings and submits twice. Text of only spaces is refused with a toast
 * and the screen stays open. Real text is then sent, and the screen closes with a thanks toast.
 * The close is waited for, since it comes only after the send returns.
 */
package com.mideno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.mideno.AppTestBase;
import com.mideno.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends AppTestBase {

	@Test
	public void feedbackFromSettingsReachesTheServerAndEmptyTextIsRefused() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.menuSetting).performClick();
		SettingActivity setting = next(main);
		setting.findViewById(R.id.settingFeedbackLayout).performClick();
		FeedbackActivity feedback = next(setting);
		EditText content = feedback.findViewById(R.id.feedbackContent);

		content.setText("  ");
		feedback.findViewById(R.id.submitText).performClick();
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		content.setText("夜间模式的字再大一点");
		feedback.findViewById(R.id.submitText).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("反馈成功，谢谢！", ShadowToast.getTextOfLatestToast());
		// The refused text was never sent: the server would have answered it with a failure.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
