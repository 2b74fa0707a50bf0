/*
 * Downloads an image from a URL and decodes it into a Bitmap, logging and returning null on any
 * exception.
 */
package com.mideno.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {

	/**
	 * 下载网络图片，失败时返回null
	 */
	public static Bitmap getHttpBitmap(String url) {
		try {
			// The stream is closed in the finally block even when decoding throws. BitmapFactory
			// returns null for data it cannot decode.
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtil.error(e);
			return null;
		}
	}
}
