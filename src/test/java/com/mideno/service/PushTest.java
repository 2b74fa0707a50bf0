/*
 * Checks push scheduling and push notifications under Robolectric. After PushModel.start the
 * receiver either starts or stops PushService, going by the saved switch and hour window. It also
 * sets exactly one alarm, aimed at PushBroadcastReceiver, for the hour when that decision next
 * changes, so the cycle repeats. A created PushService posts one notification per message, and its
 * tap leads through SplashActivity and MainActivity to DetailActivity.
 */
package com.mideno.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.mideno.AppTestBase;
import com.mideno.R;
import com.mideno.activity.DetailActivity;
import com.mideno.activity.MainActivity;
import com.mideno.activity.MessageActivity;
import com.mideno.activity.SplashActivity;
import com.mideno.entity.Message;
import com.mideno.entity.Push;
import com.mideno.model.IndexModel;
import com.mideno.model.PushModel;
import com.mideno.view.CustomWebView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

public class PushTest extends AppTestBase {

	/**
	 * Local hour, 0 to 23; the window test reads it before and after its checks to see whether the
	 * clock crossed an hour boundary meanwhile.
	 */
	private static int hour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * getNextScheduledAlarm on this shadow removes the alarm it returns, while
	 * peekNextScheduledAlarm leaves it queued.
	 */
	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** Sends the app's push broadcast with the given saved push settings and checks what the receiver did. */
	private void assertReceiver(int pushSwitch, int begin, int end, boolean starts) {
		Push push = PushModel.get(app);
		push.setPushSwitch(pushSwitch);
		push.setPushTimeBegin(begin);
		push.setPushTimeEnd(end);
		// Saved before start because the receiver's decision and the alarm hour are asserted
		// against exactly these values.
		PushModel.save(app, push);
		PushModel.start(app);
		// Robolectric delivers the broadcast on the main looper, so idling it makes the receiver
		// run before the queues are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Both queues are popped; one must hold PushService and the other must be empty, so a run
		// that both starts and stops fails.
		Intent started = shadowOf(app).getNextStartedService();
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(PushService.class.getName(), (starts ? started : stopped).getComponent().getClassName());
		assertNull(starts ? stopped : started);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		// An end of 23 makes the expected hour (23 + 1) % 24 = 0, the coming midnight.
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(alarm.getTriggerAtMs());
		// Inside the hours the alarm comes when the end hour is over.
		assertEquals(starts ? (end + 1) % 24 : begin, next.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, next.get(Calendar.MINUTE));
		assertEquals(PushBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The second pop must be empty: one alarm per run, and the queue is left clean for the
		// next call in the same test.
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void receiverStartsPushInsideTheServersHoursAndItsAlarmComesBack() throws Exception {
		// No push settings are saved here; after loading the index info the current hour is
		// expected to fall inside the push window.
		IndexModel.getIndexInfo(app);
		PushModel.start(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Peek keeps the alarm queued for fireAlarm, which sends its intent to the receiver; the
		// second start shows the alarm brings the receiver back.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void hourWindowIncludesBothEndsAndTheSwitchStopsPush() throws Exception {
		int hour;
		// Every case is built from the hour read here, so the loop repeats when the hour changed
		// during the checks, and a failure is rethrown only if it did not.
		do {
			hour = hour();
			try {
				assertReceiver(1, hour, hour, true);
				assertReceiver(0, hour, hour, false);
				// At 9 the windows 10 to 23 and 0 to 8 both leave 9 out and must stop the service,
				// with alarms at 10 and 0; at 23 or 0 one window would need hour 24 or -1, so it
				// is skipped.
				if (hour < 23) {
					assertReceiver(1, hour + 1, 23, false);
				}
				if (hour > 0) {
					assertReceiver(1, 0, hour - 1, false);
				}
			} catch (AssertionError e) {
				if (hour == hour()) {
					throw e;
				}
			}
		} while (hour != hour());
	}

	@Test
	public void serviceNotifiesEachMessageAndATapOpensIt() throws Exception {
		IndexModel.getIndexInfo(app);
		// Only created, with no start command; the two notifications are then awaited by polling.
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).size() == 2);
		service.destroy();
		Map<String, Notification> byTitle = new HashMap<>();
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			// Keyed by title, so two notifications sharing a title would collapse and fail the
			// key-set check.
			byTitle.put(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString(), n);
		}
		assertEquals(Set.of("城市公园本周末开放夜间游览", "秋季马拉松报名今日启动"), byTitle.keySet());

		Intent tap = shadowOf(byTitle.get("城市公园本周末开放夜间游览").contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
		Activity splash = open(tap);
		// The splash screen moves on by itself, so the test waits until it has started its next
		// activity before following it.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		MainActivity main = next(splash);
		DetailActivity detail = next(main);
		WebView page = ((CustomWebView) detail.findViewById(R.id.detailWebView)).getWebView();
		assertEquals("http://127.0.0.1:8880/interface/template/content/details.vhtml?contentId=101", shadowOf(page).getLastLoadedUrl());

		Message reply = new Message();
		reply.setMessageType(7);
		// Type 7 is the only field set; MainActivity started with it as the "message" extra must
		// forward to MessageActivity.
		MainActivity replied = open(new Intent(app, MainActivity.class).putExtra("message", reply));
		assertEquals(MessageActivity.class.getName(), shadowOf(replied).getNextStartedActivity().getComponent().getClassName());
	}
}
