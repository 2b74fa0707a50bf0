package com.mideno.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public abstract class DisplayUtil {
	/**
	 * 获取 DisplayMetrics 对象
	 * 
	 * @param activity
	 * @return
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		// Metrics are read again on every call, so each result follows the current default
		// display.
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * 
	 * @param dpValue DP的单位
	 * @return
	 */
	public static float getPxByDp(Activity activity, float dpValue) {
		// 获取当前手机的像素密度（1个dp对应几个px） 
		float scale = getDisplayMetrics(activity).density;
		// 转成px
		return dpValue * scale;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 的单位
	 * 
	 * @param pxValue PX
	 * @return
	 */
	public static float getDpByPx(Activity activity, float pxValue) {
	    // 获取当前手机的像素密度（1个dp对应几个px） 
		float scale = getDisplayMetrics(activity).density;
		// 转成dp
		return pxValue / scale;
	}

	/**
	 * 根据手机的分辨率从sp的单位 转成为 px(像素)的单位
	 * 
	 * @param activity
	 * @param spValue SP
	 * @return
	 */
	public static float getPxBySp(Activity activity, float spValue) {
		// scaledDensity includes the user's font size setting. For example, density 2 with font
		// scale 1.15 gives 2.3, so 10sp becomes 23px.
		float fontScale = getDisplayMetrics(activity).scaledDensity;
		return spValue * fontScale;
	}

	/**
	 * 根据手机的分辨率从px(像素)的单位 转成为 sp的单位
	 * 
	 * @param activity
	 * @param pxValue PX
	 * @return
	 */
	public static float getSpByPx(Activity activity, float pxValue) {
		float fontScale = getDisplayMetrics(activity).scaledDensity;
		return pxValue / fontScale;
	}

}
