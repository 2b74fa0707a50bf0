/*
 * Reads a view's edges and layout direction. When MenuDrawer.USE_TRANSLATIONS is set, each edge
 * includes the view's current translation, so an edge reflects where the view is drawn rather than
 * where it was laid out. The layout direction falls back to left-to-right on platform versions
 * before Jelly Bean MR1, which have no getLayoutDirection.
 */
package com.mideno.thirdparty.menudrawer;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

@SuppressLint("NewApi")
final class ViewHelper {

    private ViewHelper() {
    }

    public static int getLeft(View v) {
        // Translation is a float and the sum is truncated, so a left of 10 with translationX 4.7
        // gives 14.
        return MenuDrawer.USE_TRANSLATIONS ? (int) (v.getLeft() + v.getTranslationX()) : v.getLeft();
    }

    public static int getTop(View v) {
        return MenuDrawer.USE_TRANSLATIONS ? (int) (v.getTop() + v.getTranslationY()) : v.getTop();
    }

    public static int getRight(View v) {
        return MenuDrawer.USE_TRANSLATIONS ? (int) (v.getRight() + v.getTranslationX()) : v.getRight();
    }

    public static int getBottom(View v) {
        return MenuDrawer.USE_TRANSLATIONS ? (int) (v.getBottom() + v.getTranslationY()) : v.getBottom();
    }

    public static int getLayoutDirection(View v) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? v.getLayoutDirection() : View.LAYOUT_DIRECTION_LTR;
    }
}
