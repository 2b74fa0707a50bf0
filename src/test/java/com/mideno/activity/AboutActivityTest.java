/*
 * Checks the about screen reached from the main menu: its version line, the toast a long press on
 * the logo shows, and the intent the mail row starts. When nothing can take a mailto link, the
 * mail row goes through a chooser that wraps an ACTION_SEND carrying the address. After an
 * activity with a mailto SENDTO filter is registered with the package manager, the same click
 * starts ACTION_SENDTO with a mailto URI instead.
 */
package com.mideno.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.mideno.AppTestBase;
import com.mideno.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends AppTestBase {

	@Test
	public void aboutShowsVersionChannelAndMailsTheAddress() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.menuAbout).performClick();
		AboutActivity about = next(main);
		assertEquals("version 1.0.0", ((TextView) about.findViewById(R.id.settingAboutVersion)).getText().toString());
		about.findViewById(R.id.aboutLogoImage).performLongClick();
		assertEquals("渠道号:mideno", ShadowToast.getTextOfLatestToast());

		// With no mail app the address goes to a chooser of senders.
		about.findViewById(R.id.aboutEmailLayout).performClick();
		Intent chooser = shadowOf(about).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "feedback@example.com" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// The component names no installed app; registering it together with the filter is enough
		// for the package manager to resolve mailto SENDTO intents.
		ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("mailto");
		shadowOf(about.getPackageManager()).addActivityIfNotPresent(mailApp);
		shadowOf(about.getPackageManager()).addIntentFilterForActivity(mailApp, filter);
		about.findViewById(R.id.aboutEmailLayout).performClick();
		Intent sendTo = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
		// The data string is decoded before comparing, since the address inside the URI can come
		// percent-encoded.
		assertEquals("mailto:feedback@example.com", android.net.Uri.decode(sendTo.getDataString()));
	}
}
