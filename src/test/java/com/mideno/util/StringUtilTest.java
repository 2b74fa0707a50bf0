/*
 * Checks buildLatestRefresh on text made by formatDate. Text that is not such a date means never
 * updated, and up to 5 minutes means just now. After that come whole minutes, then whole hours
 * rounded down (179 minutes gives 2). Older times show characters 5 to 10 plus 刷新, and future
 * times show the first 10 characters.
 */
package com.mideno.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

	private static String ago(long minutes) {
		return StringUtil.formatDate(new Date(System.currentTimeMillis() - minutes * 60000));
	}

	@Test
	public void latestRefreshIsToldInMinutesHoursOrDate() {
		assertEquals("从未更新", StringUtil.buildLatestRefresh(""));
		assertEquals("从未更新", StringUtil.buildLatestRefresh("昨天"));
		assertEquals("刚刚更新", StringUtil.buildLatestRefresh(ago(5)));
		assertEquals("6分钟前更新", StringUtil.buildLatestRefresh(ago(6)));
		assertEquals("2小时前更新", StringUtil.buildLatestRefresh(ago(179)));
		String twoDays = ago(48 * 60);
		assertEquals(twoDays.substring(5, 10) + "刷新", StringUtil.buildLatestRefresh(twoDays));
		String future = ago(-10);
		assertEquals(future.substring(0, 10), StringUtil.buildLatestRefresh(future));
	}
}
