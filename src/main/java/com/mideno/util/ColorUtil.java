/*
 * Returns the menu text colour for night mode or day mode.
 */
package com.mideno.util;

import android.content.Context;

import com.mideno.R;

/**
 * 颜色工具类
 */
public class ColorUtil {
    public static int getMenuTextColor(Context context,boolean nightModel){
        return context.getResources().getColor(nightModel?R.drawable.menu_text_color_night:R.drawable.menu_text_color);
    }
}
