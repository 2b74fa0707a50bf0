/*
 * Checks that ContentModel keeps ids in first-added order without duplicates, and that it drops
 * the oldest id when the list is full.
 */
package com.mideno.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mideno.AppTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ContentModelTest extends AppTestBase {

	@Test
	public void idsKeepTheirFirstOrderAndTheOldestGoesAtFifty() throws Exception {
		assertTrue(ContentModel.get(app).isEmpty());
		ContentModel.add(app, "1");
		ContentModel.add(app, "2");
		ContentModel.add(app, "1");
		assertEquals(Arrays.asList("1", "2"), new ArrayList<String>(ContentModel.get(app)));
		// After 1 and 2, adding 3 through 50 makes 50 distinct ids. The list keeps MAX_NUM - 1 of
		// them, so 1 is dropped, 2 comes first and 50 comes last.
		for (int i = 3; i <= 50; i++) {
			ContentModel.add(app, String.valueOf(i));
		}
		List<String> ids = new ArrayList<String>(ContentModel.get(app));
		assertEquals(ContentModel.MAX_NUM - 1, ids.size());
		assertEquals("2", ids.get(0));
		assertEquals("50", ids.get(ids.size() - 1));
	}
}
