/*
 * Drives a full start as a tap on the launcher would. It takes the launcher intent, checks that it
 * names SplashActivity, builds that screen, and waits for it to start the next one, which must be
 * MainActivity. It then completes the home page load by hand, lists the link texts found in the
 * saved index.html, and draws the laid-out window into a PNG. Each step needs the one before it:
 * the drawing, for one, needs the window MainActivity has laid out.
 */
package com.mideno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mideno.activity.MainActivity;
import com.mideno.activity.SplashActivity;
import com.mideno.common.Constants;
import com.mideno.view.CustomWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app from its launcher activity against the content
 * server stand-in, as a phone would, until MainActivity shows the home page; prints the screens it
 * passed and writes a screenshot to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		System.out.println("screen: " + splash.getClass().getSimpleName());
		// next() takes the activity the splash screen started, so the test first polls until such
		// a start has been recorded.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		MainActivity main = next(splash);
		System.out.println("screen: " + main.getClass().getSimpleName() + " \"" + ((TextView) main.findViewById(R.id.titleText)).getText() + "\"");
		WebView webView = ((CustomWebView) main.findViewById(R.id.mainWebView)).getWebView();
		String url = shadowOf(webView).getLastLoadedUrl();
		// No page engine runs here: the page is taken as loaded, as a phone's WebView reports it.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		String page = FileUtils.readFileToString(new File(Constants.HTML_PATH + "index.html"), "UTF-8");
		System.out.println("home page: " + url + ", from the content server, with:");
		// Captures the text of each anchor marked data-name="openNewPage"; for example, <a
		// data-name="openNewPage" href="x">体育</a> prints "  体育".
		Matcher links = Pattern.compile("data-name=\"openNewPage\"[^>]*>([^<]*)</a>").matcher(page);
		while (links.find()) {
			System.out.println("  " + links.group(1));
		}
		View decor = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; the native graphics mode on the class
		// is what lets draw() produce real pixels here.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screenshot.png");
		OutputStream out = new FileOutputStream(png);
		// Quality 100 has no effect for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
