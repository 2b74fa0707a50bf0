// Stand-in for the swipe-back library's activity: own small code written from the app's calls.
package com.mideno.thirdparty.swipebacklayout.app;

import android.app.Activity;
import android.os.Bundle;

import com.mideno.thirdparty.swipebacklayout.SwipeBackLayout;

/**
 * The layout exists from onCreate, so subclasses can set it up there, and wraps the content set
 * in onCreate once onPostCreate runs.
 */
public class SwipeBackActivity extends Activity implements SwipeBackActivityBase {

    /**
     * Null until onCreate runs.
     */
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that subclasses can configure it right after super.onCreate. It is not
        // attached yet, because the content does not exist until the subclass calls
        // setContentView.
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the whole onCreate, including the subclass's setContentView, so
        // the decor view already holds the content to wrap.
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * With false, edge touches are no longer intercepted.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    /**
     * Relies on attachToActivity having run in onPostCreate, which sets the activity and the
     * content that the animation moves.
     */
    public void scrollToFinishActivity() {
        swipeBackLayout.scrollToFinishActivity();
    }
}
