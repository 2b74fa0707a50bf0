/*
 * Checks how HttpUtil's two JSON helpers turn answers into an HttpResult. A status 1000 body
 * succeeds with its data object. An empty body, text that is not JSON, another status, and a path
 * with no answer each fail with their own message. The second test sends awkward characters to
 * ContentServer on port 8880 and expects them back unchanged.
 */
package com.mideno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mideno.FakeServer;
import com.mideno.common.URLConstants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	@Test
	public void failuresGiveAnUnsuccessfulResultWithTheirMessage() throws Exception {
		FakeServer fake = new FakeServer().answer("/ok", "{\"status\":1000,\"data\":{\"a\":1}}")
				.answer("/empty", "").answer("/text", "<html>").answer("/refused", "{\"status\":1003,\"statuMessage\":\"不行\"}");
		Map<String, String> params = new HashMap<String, String>();
		try {
			HttpResult ok = HttpUtil.requestURLPostForJson(fake.url() + "/ok", params, null);
			assertTrue(ok.isSuccess());
			assertEquals(1, ok.getData().getInt("a"));
			// The empty-body message names the full requested URL.
			assertEquals("Http请求[" + fake.url() + "/empty]返回为空", HttpUtil.requestURLForJson(fake.url() + "/empty", null, null).getStatusMessage());
			HttpResult text = HttpUtil.requestURLForJson(fake.url() + "/text", null, null);
			assertFalse(text.isSuccess());
			assertEquals("Http请求返回解析异常", text.getStatusMessage());
			HttpResult refused = HttpUtil.requestURLPostForJson(fake.url() + "/refused", params, null);
			assertFalse(refused.isSuccess());
			assertEquals("不行", refused.getStatusMessage());
			HttpResult missing = HttpUtil.requestURLForJson(fake.url() + "/missing", params, null);
			assertFalse(missing.isSuccess());
			assertEquals("Http请求返回异常", missing.getStatusMessage());
		} finally {
			fake.stop();
		}
	}

	@Test
	public void parameterValuesReachTheServerAsGiven() throws Exception {
		ContentServer server = ContentServer.start(8880, new File("stubs/server/content.properties"));
		try {
			// Space, &, =, + and non-ASCII text each alter a query or form body if sent unencoded,
			// so a lost encoding step shows up as a different name.
			String name = "a b&c=d+中文";
			HttpResult result = HttpUtil.requestURLForJson("http://127.0.0.1:8880/interface" + URLConstants.LOGIN_URL,
					Map.of("openId", "x", "nickName", name), null);
			assertEquals(name, result.getData().getString("nickName"));
		} finally {
			server.stop();
		}
	}
}
