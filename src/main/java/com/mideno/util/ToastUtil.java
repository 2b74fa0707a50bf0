/*
 * Shows short or long toasts through the bigapple ToastUtils. The Handler variants post the call
 * to the handler's thread, so a background thread can request a toast by passing a Handler bound
 * to the UI looper.
 */
package com.mideno.util;

import android.content.Context;
import android.os.Handler;

import com.winupon.andframe.bigapple.utils.ToastUtils;

public class ToastUtil {
    public static void displayTextLong(Context context, String text) {
        ToastUtils.displayTextLong(context, text);
    }

    /**
     * 显示文字的@see {@link Toast#LENGTH_SHORT}提示
     *
     * @param context  上下文对象，不能为空
     * @param text 需要显示的文字
     */
    public static void displayTextShort(Context context, String text) {
        ToastUtils.displayTextShort(context, text);
    }
    public static void displayTextLong2Handler(final Context context,final String text,Handler handler) {
    	// context and text are captured by the Runnable and used only when the handler runs it,
    	// not at call time.
    	handler.post(new Runnable() {
			@Override
			public void run() {
				 displayTextLong(context, text);
			}
		});
    }

    /**
     * 显示文字的@see {@link Toast#LENGTH_SHORT}提示
     *
     * @param context  上下文对象，不能为空
     * @param text 需要显示的文字
     */
    public static void displayTextShort2Handler(final Context context,final String text,Handler handler) {
    	handler.post(new Runnable() {
			@Override
			public void run() {
				 displayTextShort(context, text);
			}
		});
    }
}
