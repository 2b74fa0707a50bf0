// Stand-in for the swipe-back library: own small code written from the app's calls.
package com.mideno.thirdparty.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content. A drag from the left edge moves the content with the finger; let
 * go past THRESHOLD of the width, the content slides off and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * The only edge flag. A down can start tracking only when this bit is set in edgeFlags.
     */
    public static final int EDGE_LEFT = 1;

    /**
     * These states are passed to onScrollStateChange together with the content's translation as a
     * fraction of the width.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    /**
     * Fraction of this layout's width. For example, a 1080 px wide layout has a threshold of 324
     * px.
     */
    private static final float THRESHOLD = 0.3f;
    /**
     * A down must land less than this many dp from the left edge to start tracking. For example,
     * that is 40 px at density 2.
     */
    private static final int EDGE_SIZE_DP = 20;

    /**
     * onEdgeTouch fires on a qualifying down. onScrollOverThreshold fires at most once per drag.
     * onScrollStateChange reports DRAGGING, then SETTLING, then IDLE.
     */
    public interface SwipeListener {
        public void onScrollStateChange(int state, float scrollPercent);

        public void onEdgeTouch(int edgeFlag);

        public void onScrollOverThreshold();
    }

    /**
     * Listeners are called in the order they were added.
     */
    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private final int edgeSize;
    private final int touchSlop;

    /**
     * attachToActivity sets both. onInterceptTouchEvent ignores all touches while content is null.
     */
    private Activity activity;
    private View content;
    /**
     * Starts at 0, so no swipe is tracked until setEdgeTrackingEnabled passes EDGE_LEFT.
     */
    private int edgeFlags;
    private boolean enabled = true;
    /**
     * tracking means a down qualified at the edge and no drag has started yet. dragging means the
     * content follows the finger. overThreshold means the listeners have already been told about
     * the threshold in this drag.
     */
    private boolean tracking;
    private boolean dragging;
    private boolean overThreshold;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (EDGE_SIZE_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Moves the decor view's content into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity) {
        // The activity must already have set its content, since the decor view's first child is
        // taken as the content. The content is removed before it is added here, because a view can
        // have only one parent.
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        // The decor view now holds this layout, which holds the content, so translating the
        // content moves the whole screen.
        decor.addView(this);
    }

    /**
     * Replaces the flags and does not combine them with earlier ones.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /**
     * Only onInterceptTouchEvent checks this flag. A drag already handed to onTouchEvent runs to
     * its end.
     */
    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** Slides the content off to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        // Goes straight to SETTLING, with no DRAGGING state and no threshold call before it.
        settle(true);
    }

    /**
     * The percent is translationX divided by width. For example, 540 over 1080 gives 0.5.
     */
    private void notifyState(int state) {
        for (SwipeListener listener : listeners) {
            listener.onScrollStateChange(state, content.getTranslationX() / getWidth());
        }
    }

    /**
     * Animates the content's translationX over 250 ms, either to the full width, which is off to
     * the right, or back to 0. SETTLING is reported first and IDLE when the animation ends. The
     * finish comes only then, with no exit animation, because the content has already slid away.
     */
    private void settle(final boolean finish) {
        notifyState(STATE_SETTLING);
        content.animate().translationX(finish ? getWidth() : 0).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                notifyState(STATE_IDLE);
                if (finish) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        }).start();
    }

    /** A drag starts on a move to the right, more sideways than down, from a touch at the edge. */
    private boolean startDrag(MotionEvent ev) {
        // tracking is cleared here, so DRAGGING is reported once per gesture. For example, with
        // touchSlop 16, dx 20 and dy 5 start a drag.
        float dx = ev.getX() - downX;
        if (tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            tracking = false;
            dragging = true;
            overThreshold = false;
            notifyState(STATE_DRAGGING);
        }
        return dragging;
    }

    /**
     * The down is never intercepted, so child views still get taps. A move is intercepted once
     * startDrag reports a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            // The down must be in the left edge strip, with left tracking enabled and the content
            // at rest. A down while the content is still animating is ignored.
            tracking = (edgeFlags & EDGE_LEFT) != 0 && downX < edgeSize && content.getTranslationX() == 0;
            if (tracking) {
                for (SwipeListener listener : listeners) {
                    listener.onEdgeTouch(EDGE_LEFT);
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            return startDrag(ev);
        }
        return false;
    }

    /**
     * Returns tracking || dragging. When a down reaches this method directly and tracking is set,
     * returning true keeps the gesture here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            if (startDrag(ev)) {
                // Translation is the finger's distance to the right, floored at 0. For example, at
                // width 1080 a 400 px drag passes the 324 px threshold.
                float x = Math.max(0, ev.getX() - downX);
                content.setTranslationX(x);
                if (!overThreshold && x > getWidth() * THRESHOLD) {
                    overThreshold = true;
                    for (SwipeListener listener : listeners) {
                        listener.onScrollOverThreshold();
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The gesture is over, so a later move without a new down cannot start a drag.
            tracking = false;
            if (dragging) {
                dragging = false;
                // Only ACTION_UP past the threshold finishes the activity. For example, releasing
                // at 300 of 1080 px slides the content back to 0.
                settle(ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationX() > getWidth() * THRESHOLD);
            }
            break;
        }
        return tracking || dragging;
    }
}
