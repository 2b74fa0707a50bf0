// Stand-in for the pull-to-refresh library's header: own small code written from the app's calls.
package com.mideno.thirdparty.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mideno.R;

/**
 * The header above the refreshable view: the loading drawable (a spinner while refreshing), the
 * label of the current state and the last-updated label.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /**
     * These are both the state codes and the indexes into labels, so they must stay 0 to 2.
     */
    static final int PULL = 0;
    static final int RELEASE = 1;
    static final int REFRESHING = 2;

    private final ImageView image;
    private final ProgressBar progress;
    private final TextView text;
    private final TextView subText;
    /**
     * Filled from string resources in the constructor and replaceable through the label setters.
     */
    private final CharSequence[] labels = new CharSequence[3];
    /**
     * Kept so that a label change can redraw the current state.
     */
    private int state;

    LoadingLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
        image = (ImageView) findViewById(R.id.pull_to_refresh_image);
        progress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        text = (TextView) findViewById(R.id.pull_to_refresh_text);
        subText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
        labels[PULL] = context.getString(R.string.pull_to_refresh_pull_label);
        labels[RELEASE] = context.getString(R.string.pull_to_refresh_release_label);
        labels[REFRESHING] = context.getString(R.string.pull_to_refresh_refreshing_label);
        // Starts in PULL: the pull label is shown and the spinner is hidden.
        setState(PULL);
    }

    /**
     * Only REFRESHING swaps the image for the spinner; PULL and RELEASE differ only in their text.
     * A state outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    void setState(int state) {
        this.state = state;
        text.setText(labels[state]);
        image.setVisibility(state == REFRESHING ? View.INVISIBLE : View.VISIBLE);
        progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.INVISIBLE);
    }

    private void setLabel(int state, CharSequence label) {
        labels[state] = label;
        // Reapplies the current state so that a change to the label now on screen shows at once.
        // Labels of other states take effect on the next setState.
        setState(this.state);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        // The sub text is not stored with the states, so it stays until replaced, across state
        // changes.
        subText.setText(label);
    }

    public void setLoadingDrawable(Drawable drawable) {
        // Visible in PULL and RELEASE; setState hides it during REFRESHING.
        image.setImageDrawable(drawable);
    }

    public void setPullLabel(CharSequence pullLabel) {
        setLabel(PULL, pullLabel);
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        setLabel(REFRESHING, refreshingLabel);
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
        setLabel(RELEASE, releaseLabel);
    }

    public void setSubTextColor(int color) {
        subText.setTextColor(color);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setTextTypeface(Typeface tf) {
        // Applied to both labels, unlike the colour setters, which each change one label.
        text.setTypeface(tf);
        subText.setTypeface(tf);
    }
}
