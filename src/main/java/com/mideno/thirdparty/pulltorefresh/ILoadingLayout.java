/*
 * Lets a pull-to-refresh header or footer be styled: its background, text colours and typeface,
 * loading drawable, and the labels shown for pull, release, refreshing and last update.
 */
package com.mideno.thirdparty.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setBackgroundColor(int backgroundColor);

    public void setLastUpdatedLabel(CharSequence label);

    public void setLoadingDrawable(Drawable drawable);

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setSubTextColor(int color);

    public void setTextColor(int color);

    public void setTextTypeface(Typeface tf);

}
