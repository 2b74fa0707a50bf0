/*
 * Checks how PushModel builds messages from the server's two text feeds. Records are split on @@
 * and fields on ;, and the record starting with x is skipped. That leaves one message from each
 * feed in the first reply. The comment feed's record comes back as type 7, and a non-1000 status
 * gives an empty list.
 */
package com.mideno.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mideno.AppTestBase;
import com.mideno.FakeServer;
import com.mideno.entity.Message;

import java.util.List;

import org.junit.Test;

public class PushModelTest extends AppTestBase {

	private static final String PUSH = "/interface/ajax/push/getPushInfo.ajax";

	@Test
	public void recordsAreSplitAndBadOnesSkipped() throws Exception {
		FakeServer fake = new FakeServer().route(app);
		try {
			fake.answer(PUSH, "{\"status\":1000,\"data\":{\"pushAllInfo\":\"5;标题;内容;http://a/1@@x;t;c@1;short\","
					+ "\"pushCommentInfo\":\"6;回复;内容\"}}");
			List<Message> messages = PushModel.listMessage(app);
			assertEquals(2, messages.size());
			assertEquals(5, messages.get(0).getMessageType());
			assertEquals("标题", messages.get(0).getTitle());
			assertEquals("内容", messages.get(0).getContent());
			assertEquals("http://a/1", messages.get(0).getUrl());
			// A reply notice from the comment feed is told apart as type 7.
			assertEquals(7, messages.get(1).getMessageType());

			// Three fields are enough for a record, and a reply with no comment feed adds nothing.
			fake.answer(PUSH, "{\"status\":1000,\"data\":{\"pushAllInfo\":\"5;t;c\"}}");
			assertEquals(1, PushModel.listMessage(app).size());
			fake.answer(PUSH, "{\"status\":1001,\"data\":{\"pushAllInfo\":\"5;t;c\",\"pushCommentInfo\":\"\"}}");
			assertTrue(PushModel.listMessage(app).isEmpty());
		} finally {
			fake.stop();
		}
	}
}
