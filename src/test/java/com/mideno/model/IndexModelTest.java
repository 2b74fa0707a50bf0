/*
 * Checks how IndexModel fetches and stores the index, against both the test server and a
 * FakeServer. The home page is written only when the stored md5 differs from the server's.
 * getIndexPageData returns 2 when nothing changed, 1 after writing the page and 0 when the server
 * is down. Resources that fail to unpack leave an empty resource version, so the next fetch
 * unpacks them again. Update details are kept until a success reply leaves them out, other
 * statuses leave the stored index alone, and getUpgrateInfo tells whether update.ajax succeeded.
 */
package com.mideno.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mideno.AppTestBase;
import com.mideno.FakeServer;
import com.mideno.common.Constants;
import com.mideno.entity.Index;

import java.io.File;

import org.junit.Test;

public class IndexModelTest extends AppTestBase {

	private static final String INDEX = "/interface/ajax/user/getIndexInfo.ajax";

	@Test
	public void homePageComesOnlyWhenItsMd5Changed() throws Exception {
		File page = new File(Constants.HTML_PATH + "index.html");
		Index index = IndexModel.getIndexInfo(app);
		assertTrue(page.exists());
		assertFalse(index.getMd5().isEmpty());
		assertTrue(new File(Constants.RESOURCE_PATH + "template/css/style.css").exists());
		assertEquals("1", IndexModel.getIndexInfoFromLocal(app).getResourceVersion());

		// A deleted page is not written again while the stored md5 still matches the server's.
		page.delete();
		IndexModel.getIndexInfo(app);
		assertFalse(page.exists());
		assertEquals(2, IndexModel.getIndexPageData(app));
		assertFalse(page.exists());

		// A stale md5 makes the next call write the page and return 1.
		index.setMd5("old");
		IndexModel.saveIndexInfo(app, index);
		assertEquals(1, IndexModel.getIndexPageData(app));
		assertTrue(page.exists());
		stopServer();
		assertEquals(0, IndexModel.getIndexPageData(app));
		startServer();
	}

	@Test
	public void resourcesThatCouldNotBeUnpackedAreAskedForAgain() throws Exception {
		// A plain file at the temp path blocks unpacking, so the resource version stays empty.
		File temp = new File(Constants.TEMP_PATH);
		temp.getParentFile().mkdirs();
		temp.createNewFile();
		IndexModel.getIndexInfo(app);
		assertEquals("", IndexModel.getIndexInfoFromLocal(app).getResourceVersion());
		temp.delete();
		IndexModel.getIndexInfo(app);
		assertTrue(new File(Constants.RESOURCE_PATH + "template/css/style.css").exists());
	}

	@Test
	public void updateInfoIsKeptUntilTheServerDropsItAndOtherStatusesChangeNothing() throws Exception {
		FakeServer fake = new FakeServer().route(app);
		try {
			fake.answer(INDEX, "{\"status\":1000,\"data\":{\"channels\":[{\"id\":\"7\",\"channelname\":\"频道\"}],"
					+ "\"update\":{\"versionNo\":\"V2\",\"url\":\"http://x/a.apk\",\"updateInformation\":\"新版\",\"isForce\":1}}}");
			IndexModel.getIndexInfo(app);
			Index saved = IndexModel.getIndexInfoFromLocal(app);
			assertEquals("V2", saved.getVersionNo());
			assertEquals("http://x/a.apk", saved.getVersionUrl());
			assertEquals(1, saved.getForceUpgrate());
			assertEquals("频道", saved.getName());

			fake.answer(INDEX, "{\"status\":1001,\"data\":{\"channels\":[{\"channelname\":\"别的\"}]}}");
			assertEquals("频道", IndexModel.getIndexInfo(app).getName());

			// A success reply without an update section clears both version fields but keeps the
			// stored channel name.
			fake.answer(INDEX, "{\"status\":1000,\"data\":{}}");
			IndexModel.getIndexInfo(app);
			saved = IndexModel.getIndexInfoFromLocal(app);
			assertEquals("", saved.getVersionNo());
			assertEquals("", saved.getVersionUrl());
			assertEquals("频道", saved.getName());

			fake.answer("/interface/ajax/user/update.ajax", "{\"status\":1000,\"data\":{\"update\":{\"versionNo\":\"V3\",\"url\":\"http://x/b.apk\"}}}");
			assertTrue(IndexModel.getUpgrateInfo(app));
			assertEquals("http://x/b.apk", IndexModel.getIndexInfoFromLocal(app).getVersionUrl());
			fake.answer("/interface/ajax/user/update.ajax", "{\"status\":1002}");
			assertFalse(IndexModel.getUpgrateInfo(app));
			assertEquals("V3", IndexModel.getIndexInfoFromLocal(app).getVersionNo());
		} finally {
			fake.stop();
		}
	}
}
