/*
 * A shared harness for app tests. Before each test the app's base folder is wiped and a
 * ContentServer is started on port 8880 from a properties file. Helpers then drive the app as a
 * user would: they open activities from intents, call the page's JavaScript bridge, drag touches
 * and post to the server as other users. waitFor polls a condition while idling the main looper,
 * and looping and assertWorkersEnd follow worker threads that sit in Looper.loop.
 */
package com.mideno;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.mideno.activity.DetailActivity;
import com.mideno.activity.LoginActivity;
import com.mideno.activity.MainActivity;
import com.mideno.common.Config;
import com.mideno.common.Constants;
import com.mideno.common.URLConstants;
import com.mideno.model.IndexModel;
import com.mideno.util.HttpUtil;
import com.mideno.view.CustomJavascriptInterface;
import com.mideno.view.CustomWebView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import server.ContentServer;

/**
 * Runs each test against a fresh content server stand-in on the port that the string routeUrl
 * names, with the app's files and preferences empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * A fresh application for each test, taken from Robolectric.
	 */
	protected Application app;
	/**
	 * restartServer replaces this, and stopServer stops whichever server is current.
	 */
	private ContentServer server;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Constants.BASE_PATH is fixed when the class loads, so it outlives each test's storage.
		FileUtils.deleteQuietly(new File(Constants.BASE_PATH));
		// The fixed port 8880 is shared with NEW_APK_URL. Subclasses pick the data through
		// dataFile.
		server = ContentServer.start(8880, dataFile());
	}

	@After
	public void stopServer() {
		// Runs even after a failed test, so the next test can bind port 8880 again.
		server.stop();
	}

	/** Restarts the content server on other data, as when the server has gained content. */
	protected void restartServer(File data) throws Exception {
		// The old server must stop first, because the new one takes the same port.
		server.stop();
		server = ContentServer.start(8880, data);
	}

	/**
	 * Subclasses override this to start from other data.
	 */
	protected File dataFile() throws Exception {
		return new File("stubs/server/content.properties");
	}

	/** The URL at which the server of newerVersionData() offers the new APK. */
	protected static final String NEW_APK_URL = "http://127.0.0.1:8880/files/mideno-1.1.0.apk";

	/** A copy of the server's data offering a newer app version, whose APK is a small file of its own. */
	protected static File newerVersionData() throws Exception {
		File apk = new File("target/upgrade/mideno-1.1.0.apk");
		// 50,000 bytes of a repeating 0 to 250 pattern. For example, byte 251 is 0 again.
		byte[] bytes = new byte[50000];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i % 251);
		}
		FileUtils.writeByteArrayToFile(apk, bytes);
		// Both replace calls need those exact lines in the stub file. Where a line differs, its
		// replace changes nothing.
		String data = FileUtils.readFileToString(new File("stubs/server/content.properties"), "UTF-8")
				.replace("version.no=mideno_android_V1.0.0", "version.no=mideno_android_V1.1.0")
				.replace("version.apk=target/mideno.apk", "version.apk=" + apk.getPath());
		// Written under target/upgrade, so the stub file itself is never changed.
		File file = new File("target/upgrade/content.properties");
		FileUtils.writeStringToFile(file, data, "UTF-8");
		return file;
	}

	/** Runs the main looper until the condition holds, while the app's worker threads go on. */
	public static void waitFor(BooleanSupplier condition) {
		// Fails the test after 15 s of real time.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not reached");
			}
			// Each round runs the main-thread tasks that are due, then sleeps 20 ms so worker
			// threads make progress in real time.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more idle, so tasks posted just as the condition came true run before the method
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's worker threads that wait in their message loop now. */
	public static Set<Thread> looping() {
		// A thread counts if its stack is in Looper.loop and also passes through com.mideno. code,
		// such as the thread ThreadUtil.schedule starts.
		Set<Thread> threads = new HashSet<>();
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			String stack = Arrays.toString(entry.getValue());
			if (stack.contains("android.os.Looper.loop") && stack.contains("com.mideno.")) {
				threads.add(entry.getKey());
			}
		}
		return threads;
	}

	/**
	 * Waits for a worker thread started since the threads before were looping to reach its
	 * message loop, then lets time pass until every such worker has ended.
	 */
	public static void assertWorkersEnd(Set<Thread> before) {
		// First waits until some looping thread appears that was not in the before set.
		waitFor(() -> !before.containsAll(looping()));
		waitFor(() -> {
			// Each round moves the main looper's clock on by 10 s, so delayed messages such as
			// quitLooperLater's 10 s quit can come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			return before.containsAll(looping());
		});
	}

	/** Starts the activity that the intent names, as the app's own startActivity would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) throws Exception {
		// The class comes from the intent's component. The cast to the caller's T is unchecked, so
		// a mismatch fails only where the result is used.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start, postCreate, resume and visible.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		// Runs the work that the activity posted during setup before it is handed to the test.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** MainActivity as SplashActivity opens it, once the index has been fetched. */
	protected MainActivity startMain() throws Exception {
		IndexModel.getIndexInfo(app);
		return open(new Intent(app, MainActivity.class));
	}

	/** Signs in with QQ on the login screen and logs in to the server, as a user would. */
	protected void loginWithQQ() throws Exception {
		LoginActivity login = open(new Intent(app, LoginActivity.class));
		login.findViewById(R.id.qqLogin).performClick();
		// Ends once the login screen finishes itself.
		waitFor(login::isFinishing);
	}

	/** A finger moving from one point to another over the view, in steps. */
	public static void drag(View view, float fromX, float fromY, float toX, float toY) {
		// All events share one down time, so they form a single gesture.
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten evenly spaced moves, 10 ms apart. For example, from y 100 to y 500 they land at
			// 140, 180 and so on up to 500. The coordinates are relative to the view.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
		}
		// The up comes 120 ms after the down, at the end point.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, toX, toY, 0));
		// One second of looper time lets 250 ms settle and scroll-back animations finish.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** The activity that the given activity started last, started in its turn. */
	protected <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity consumes the intent, so each call returns the next activity
		// started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail("no activity started from " + from.getClass().getSimpleName());
		}
		return open(intent);
	}

	/** The web view inside the activity's CustomWebView. */
	public static WebView webView(Activity activity, int id) {
		// The id must name a CustomWebView, or the cast throws.
		return ((CustomWebView) activity.findViewById(id)).getWebView();
	}

	/** Calls the app's bridge as the page in the web view would. */
	public static void call(WebView webView, String type, String name, String param) {
		((CustomJavascriptInterface) shadowOf(webView).getJavascriptInterface("Android")).LLReadJSFunction(type, name, param);
		// The bridge is registered under "Android". Idling runs the main-thread work it posts
		// before the call returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pauses and resumes the activity, as when a screen opened over it closes. */
	public static void resume(Activity activity) {
		// Pauses and resumes through the instrumentation, so the activity's own lifecycle methods
		// run.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The article page on the content server. */
	protected String articleUrl(String id) {
		return Config.getBaseUrl(app) + "/template/content/details.vhtml?contentId=" + id;
	}

	/** Opens the article through the home page's openNewPage, as a tap on its link does. */
	protected DetailActivity openArticle(MainActivity main, String id) throws Exception {
		// The parameter is JSON with type 0, the article URL, a title and the contentId.
		call(webView(main, R.id.mainWebView), "1", "openNewPage",
				"{\"type\":0,\"url\":\"" + articleUrl(id) + "\",\"title\":\"文章\",\"contentId\":\"" + id + "\"}");
		// Returns the activity that the bridge call started.
		return next(main);
	}

	/** Signs a second user in to the server, as another phone would; gives its user id. */
	protected String otherUser() throws Exception {
		// Logs in with openId "other". getString throws if the response data holds no userid.
		return HttpUtil.requestURLForJson(Config.getBaseUrl(app) + URLConstants.LOGIN_URL,
				Map.of("openId", "other", "nickName", "other"), null).getData().getString("userid");
	}

	/** Posts a comment, or with byCommentId a reply, as the given user; gives its id. */
	protected String comment(String userId, String... params) throws Exception {
		// params come as key and value pairs. For example, comment(u, "contentId", "7", "content",
		// "hi") gives two entries. An odd count throws on the last key.
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		// The user id goes in the third argument under "Userid", where the login call passes null.
		// The reply's commentId is returned.
		return HttpUtil.requestURLPostForJson(Config.getBaseUrl(app) + URLConstants.COMMENT_URL, map,
				Map.of("Userid", userId)).getData().getString("commentId");
	}
}
