/*
 * Runs OfflineDownloadTask against a fake server and checks how it treats the zip it is pointed
 * to. zip builds an in-memory archive with a single entry, and nesting one zip inside another sets
 * both the outer and the inner entry names. Packages whose entry names climb out of their folder
 * end with a false result and write nothing. An empty zip URL ends with progress 100 and a true
 * result, and a status other than 1000 ends with false.
 */
package com.mideno.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mideno.AppTestBase;
import com.mideno.FakeServer;
import com.mideno.common.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class OfflineDownloadTaskTest extends AppTestBase {

	private static byte[] zip(String name, byte[] content) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(name));
		zip.write(content);
		zip.close();
		return bytes.toByteArray();
	}

	/** Runs a download against the fake server and gives the handler's results (7 progress, 8 done). */
	private List<Message> download(FakeServer fake) {
		// Message.obtain copies each message, because the looper recycles the original once
		// handleMessage returns.
		final List<Message> messages = new ArrayList<Message>();
		new OfflineDownloadTask(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		}).execute();
		// A message with what 8 marks the end, and its obj holds the Boolean outcome.
		waitFor(() -> !messages.isEmpty() && messages.get(messages.size() - 1).what == 8);
		return messages;
	}

	@Test
	public void packagesLeavingTheirFolderAreRefusedAndNothingIsWritten() throws Exception {
		FakeServer fake = new FakeServer().route(app);
		try {
			fake.answer("/interface/ajax/content/download_zip.ajax", "{\"status\":1000,\"data\":{\"zipUrl\":\"" + fake.url() + "/p.zip\"}}");
			fake.answer("/p.zip", zip("../../evil.zip", zip("1.html", "x".getBytes())));
			List<Message> messages = download(fake);
			assertFalse((Boolean) messages.get(messages.size() - 1).obj);
			assertFalse(new File(Constants.TEMP_PATH, "../evil.zip").exists());

			// This time the outer name is plain and the inner entry climbs three levels up.
			fake.answer("/p.zip", zip("7.zip", zip("../../../evil.html", "x".getBytes())));
			messages = download(fake);
			assertFalse((Boolean) messages.get(messages.size() - 1).obj);
			assertFalse(new File(Constants.BASE_PATH, "evil.html").exists());
			assertFalse(new File(Constants.HTML_PATH, "07").exists());

			fake.answer("/interface/ajax/content/download_zip.ajax", "{\"status\":1000,\"data\":{\"zipUrl\":\"\"}}");
			messages = download(fake);
			// The message before the last one is progress, which reaches 100 even though no zip
			// URL was given.
			assertEquals(100, messages.get(messages.size() - 2).obj);
			assertTrue((Boolean) messages.get(messages.size() - 1).obj);

			fake.answer("/interface/ajax/content/download_zip.ajax", "{\"status\":1001}");
			messages = download(fake);
			assertFalse((Boolean) messages.get(messages.size() - 1).obj);
		} finally {
			fake.stop();
		}
	}
}
