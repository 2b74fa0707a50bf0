package com.mideno.thirdparty.swipebacklayout.app;

import com.mideno.thirdparty.swipebacklayout.SwipeBackLayout;

/**
 * 给activity增加滑动返回前一个activity的功能
 */
public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public SwipeBackLayout getSwipeBackLayout();

    /**
     * Implemented by activities that host a SwipeBackLayout; this turns the back-swipe gesture on
     * or off.
     */
    public void setSwipeBackEnable(boolean enable);

    public void scrollToFinishActivity();

}
