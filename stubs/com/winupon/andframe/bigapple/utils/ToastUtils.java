// Stand-in for the bigapple Android utility library: toasts.
package com.winupon.andframe.bigapple.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void displayTextShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void displayTextLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
