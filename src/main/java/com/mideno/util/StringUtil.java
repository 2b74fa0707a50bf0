/*
 * Checks for blank strings and formats and parses dates with one shared "yyyy-MM-dd HH:mm:ss"
 * formatter. buildLatestRefresh parses a stored timestamp in that pattern and turns its age into a
 * short Chinese label. The label falls back to "从未更新" when the input is blank or cannot be parsed.
 */
package com.mideno.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class StringUtil {
	public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty.
		return str == null ? true : str.trim().equals("");
	}
	
	/**
	 * 格式化时间
	 * @param date
	 * @return
	 */
	public static String formatDate(Date date){
		return format.format(date);
	}
	
	/**
	 * 构造一个多久刷新
	 * @param latestRefresh
	 * @return
	 */
	public static String buildLatestRefresh(String latestRefresh){
		String result = "从未更新";
		if(isEmpty(latestRefresh)){
			return result;
		}
		
		Date latestRefreshDate = null;
		try {
			latestRefreshDate = format.parse(latestRefresh);
		} catch (Exception e) {
			LogUtil.error(e);
			return result;
		}
		
		// Whole minutes elapsed, truncated. For example, 90 seconds gives 1.
		long minuteDiff = (System.currentTimeMillis() - latestRefreshDate.getTime()) / 60000;
		
		// A timestamp in the future gives a negative difference, so the label falls back to the
		// date part (the first 10 characters).
		if(minuteDiff < 0){
			// 时间异常
			result = latestRefresh.substring(0,10);
		}else if(minuteDiff <= 5){
			result = "刚刚更新";
		}else if(minuteDiff < 60){
			result = minuteDiff + "分钟前更新";
		}else{
			// For example, 150 minutes gives hourDiff 2 and the label "2小时前更新".
			long hourDiff = minuteDiff / 60;
			
			if(hourDiff < 24){
				result = hourDiff + "小时前更新";
			}else{
				// At 24 hours or more, the label shows the month-day part of the timestamp.
				result = latestRefresh.substring(5,10) + "刷新";
			}
		}
		return result;
	}
}
