/*
 * Checks the application as Robolectric creates it. One test confirms that its log4j file exists
 * at startup and takes LogUtil lines. The other confirms that its default uncaught-exception
 * handler logs a crash, shows a toast, schedules a restart of SplashActivity, finishes registered
 * activities and kills the process.
 */
package com.mideno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Process;

import com.mideno.activity.AboutActivity;
import com.mideno.activity.SplashActivity;
import com.mideno.common.Constants;
import com.mideno.util.LogUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** No content server: the application is checked as Robolectric creates it, before any test base wipes its files. */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

	@Test
	public void logFileIsCreatedAndTakesLog4jLines() throws Exception {
		// The file already exists before the test writes to it, so application startup must have
		// created it.
		File log = new File(Constants.LOG_PATH + "mideno.log");
		assertTrue(log.exists());
		// The assertions expect the message in brackets and the exception's toString in the file
		// as soon as the call returns.
		LogUtil.log4jDebug("offline package missing", new IOException("no space"));
		String text = FileUtils.readFileToString(log, "UTF-8");
		assertTrue(text.contains("[offline package missing]"));
		assertTrue(text.contains("java.io.IOException: no space"));
	}

	@Test
	public void crashIsLoggedToldAndTheAppRestarts() throws Exception {
		AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Registered so the crash handler has an activity to finish.
		app.addActivity(about);
		RuntimeException crash = new RuntimeException("crash");
		// The handler is called directly on another thread, as a crash off the main thread would
		// reach it, without really throwing on the JUnit thread.
		Thread worker = new Thread(() -> Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash));
		worker.start();
		// waitFor idles the main looper while it waits, so work the handler posts there, such as
		// the toast, can run.
		AppTestBase.waitFor(() -> !worker.isAlive());

		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.throwable == crash));
		AppTestBase.waitFor(() -> "很抱歉,程序出现异常,即将退出.".equals(ShadowToast.getTextOfLatestToast()));
		ShadowAlarmManager.ScheduledAlarm restart = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, restart.getType());
		// The restart is due at about the present moment, within a 5 s tolerance.
		assertTrue(Math.abs(restart.getTriggerAtMs() - System.currentTimeMillis()) < 5000);
		// The pending intent must start SplashActivity as an activity.
		assertEquals(SplashActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(shadowOf(restart.operation).isActivityIntent());
		assertTrue(about.isFinishing());
		// Robolectric's shadow records the kill of this process instead of ending the test run.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
