// Stand-in for the pull-to-refresh library: own small code written from the app's calls.
package com.mideno.thirdparty.pulltorefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A refreshable view with a header just above its top. Pulling down while the view is at its top
 * brings the header into view; let go past the header's height, it refreshes.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED makes both touch handlers return false before looking at the event, so every touch
     * goes on to the refreshable view. PULL_FROM_START is the default set on the field.
     */
    public static enum Mode {
        DISABLED, PULL_FROM_START
    }

    /**
     * Called once per refresh from startRefreshing, after the header has been set to REFRESHING.
     */
    public static interface OnRefreshListener<V extends View> {
        public void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * startRefreshing calls only onPullDownToRefresh on this listener.
     */
    public static interface OnRefreshListener2<V extends View> {
        public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * This is in dp, and the constructor turns it into pixels. That pixel height is both the
     * header's size and the pull distance, after FRICTION, that a release must reach to refresh.
     */
    private static final int HEADER_HEIGHT_DP = 60;

    /** The header moves half as far as the finger. */
    private static final float FRICTION = 2f;

    /**
     * The header is the first child. The negative top padding keeps it above the visible area
     * until scrollY goes below 0.
     */
    private final LoadingLayout header;
    private final int headerHeight;
    private final T refreshableView;
    /**
     * A finger must move further down than this many pixels before a gesture can count as a pull.
     */
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    /**
     * This is true from startRefreshing until onRefreshComplete. Meanwhile both touch handlers
     * ignore touches, so the header stays shown and a second pull cannot start.
     */
    private boolean refreshing;
    /**
     * startPull sets this once the gesture qualifies. It is cleared on ACTION_DOWN in
     * onInterceptTouchEvent and on up or cancel in onTouchEvent.
     */
    private boolean pulling;
    /**
     * Only onInterceptTouchEvent records these, on ACTION_DOWN. The pull distances in onTouchEvent
     * are measured from them.
     */
    private float downX;
    private float downY;

    /**
     * The header is added before the refreshable view, so the vertical layout stacks it on top.
     * createRefreshableView runs inside this constructor, before any subclass field initializers,
     * so an implementation must not rely on its own fields.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // For example, at density 2 the header is 120 px tall.
        headerHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        addView(header, LayoutParams.MATCH_PARENT, headerHeight);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The negative padding lays the header out just above the top edge.
        setPadding(0, -headerHeight, 0, 0);
    }

    /**
     * Called exactly once, from the base constructor. The returned view fills the rest of the
     * layout below the header.
     */
    protected abstract T createRefreshableView(Context context);

    /** Whether the refreshable view shows its top, so a pull down is a pull and not a scroll. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * This returns the same header whose state the pull gestures change.
     */
    public ILoadingLayout getLoadingLayoutProxy() {
        return header;
    }

    /**
     * Takes effect on the next touch event that either handler receives.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * Only a touch pull shows the header here, never an overscroll of the refreshable view, so there
     * is nothing to turn off.
     */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
    }

    /**
     * Does nothing unless a refresh is running. Otherwise it returns the header to PULL and
     * animates scrollY back to 0, which hides the header again. Until this is called, pulls stay
     * blocked.
     */
    public void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            header.setState(LoadingLayout.PULL);
            scrollBack(0);
        }
    }

    /**
     * Animates this layout's scrollY from its current value to y over 250 ms. Because the top
     * padding is -headerHeight, scrollY -headerHeight shows the whole header and 0 hides it.
     */
    private void scrollBack(int y) {
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(250).start();
    }

    /**
     * refreshing is set before the listeners run. A listener that calls onRefreshComplete
     * synchronously therefore does end the refresh. If both listeners are set, both are called,
     * OnRefreshListener first.
     */
    private void startRefreshing() {
        refreshing = true;
        header.setState(LoadingLayout.REFRESHING);
        // Scrolling to exactly -headerHeight leaves only the header showing during the refresh,
        // even when the finger pulled further.
        scrollBack(-headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onRefreshListener2 != null) {
            onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    /**
     * Once pulling is true it stays true for the gesture. Before that, the move must go down by
     * more than touchSlop and by more than it goes sideways, with the view at its top. For
     * example, with touchSlop 16, dy 20 and dx 10 start a pull, while dy 20 and dx 25 do not.
     */
    private boolean startPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (!pulling && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && isReadyForPull()) {
            pulling = true;
        }
        return pulling;
    }

    /**
     * Returning true steals the rest of the gesture from the refreshable view, so the following
     * moves reach onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startPull(ev);
        }
        // True as soon as a move qualifies, so the child loses the gesture from that move on.
        return pulling;
    }

    /**
     * Returns true for every event while enabled, so this layout keeps receiving the gesture even
     * when no child consumed the down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            if (startPull(ev)) {
                // The pull is the finger's distance divided by FRICTION, floored at 0, so moving
                // above the start point never scrolls the content down. For example, with
                // headerHeight 120, a 300 px drag gives pull 150, scrollY -150 and RELEASE, while
                // a 200 px drag gives 100 and PULL.
                int pull = (int) Math.max(0, (ev.getY() - downY) / FRICTION);
                scrollTo(0, -pull);
                header.setState(pull >= headerHeight ? LoadingLayout.RELEASE : LoadingLayout.PULL);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pulling) {
                pulling = false;
                // Only ACTION_UP with the whole header showing starts a refresh. A cancel, or a
                // release short of headerHeight, animates back to 0.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && -getScrollY() >= headerHeight) {
                    startRefreshing();
                } else {
                    scrollBack(0);
                }
            }
            break;
        }
        return true;
    }
}
