// Stand-in for the side-menu drawer library: own small code written from the app's calls.
package com.mideno.thirdparty.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the content at the END side. The content slides aside to show it, by a
 * call or, in TOUCH_MODE_FULLSCREEN, by a horizontal drag anywhere on the content.
 */
public class MenuDrawer extends FrameLayout {

    /** The only type the app uses: the menu stays put behind the content. */
    public enum Type {
        BEHIND
    }

    /** The only drag mode the app uses: the content is dragged. */
    public static final int MENU_DRAG_CONTENT = 0;

    /**
     * NONE stops drags in startDrag, but a tap on the visible content still closes an open menu.
     */
    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_FULLSCREEN = 1;

    /**
     * The values are distinct bits, but drawerState holds exactly one of them at a time.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_OPENING = 4;
    public static final int STATE_OPEN = 8;

    /** The content is moved with translationX, so ViewHelper adds it to the content's edges. */
    static final boolean USE_TRANSLATIONS = true;

    /**
     * Milliseconds for a move across the full menu width. Shorter moves scale down in moveTo.
     */
    private static final int MAX_DURATION = 600;

    /**
     * Pinned to the END side and kept INVISIBLE while closed, so it neither shows nor takes
     * touches.
     */
    private final FrameLayout menuContainer;
    /**
     * Added after the menu, so it is drawn on top and covers the menu until it is translated
     * aside.
     */
    private final FrameLayout contentContainer;
    private final int menuSize;
    private final int touchSlop;

    /**
     * Fullscreen by default, so drags work until setTouchMode changes this.
     */
    private int touchMode = TOUCH_MODE_FULLSCREEN;
    /**
     * Set only by moveTo, by moveTo's end action and by startDrag.
     */
    private int drawerState = STATE_CLOSED;
    /**
     * Where the current gesture began; startDrag measures from here.
     */
    private float downX;
    private float downY;
    /**
     * The x of the previous move, so each move shifts the content by the step since then.
     */
    private float lastX;
    /**
     * Per-gesture flags, reset on every ACTION_DOWN. vertical keeps a gesture that went mostly up
     * or down from ever dragging.
     */
    private boolean dragging;
    private boolean vertical;

    /**
     * Makes a drawer the activity's content view. The content and menu layouts are then set on the
     * drawer.
     */
    public static MenuDrawer attach(Activity activity, Type type, Position position, int dragMode) {
        MenuDrawer drawer = new MenuDrawer(activity);
        // The drawer becomes the activity's root view, replacing any content set before.
        activity.setContentView(drawer);
        return drawer;
    }

    private MenuDrawer(Context context) {
        super(context);
        // Example: a screen 1080 pixels wide gives a menu 864 pixels wide.
        menuSize = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        menuContainer = new FrameLayout(context);
        menuContainer.setVisibility(INVISIBLE);
        // Gravity.END puts the menu on the right in left-to-right layouts, the side that
        // openOffset slides the content away from.
        addView(menuContainer, new LayoutParams(menuSize, LayoutParams.MATCH_PARENT, Gravity.END));
        contentContainer = new FrameLayout(context);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContentView(int layoutResId) {
        // Inflated into the container, so each call adds children rather than replacing earlier
        // ones.
        LayoutInflater.from(getContext()).inflate(layoutResId, contentContainer);
    }

    public void setMenuView(int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, menuContainer);
    }

    public void toggleMenu() {
        // A menu that is still opening counts as open, so a second toggle during the animation
        // closes it.
        if (drawerState == STATE_OPEN || drawerState == STATE_OPENING) {
            closeMenu(true);
        } else {
            openMenu(true);
        }
    }

    public void openMenu(boolean animate) {
        moveTo(openOffset(), animate, new SinusoidalInterpolator());
    }

    public void closeMenu() {
        closeMenu(true);
    }

    public void closeMenu(boolean animate) {
        moveTo(0, animate, new SinusoidalInterpolator());
    }

    public int getDrawerState() {
        return drawerState;
    }

    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    /**
     * The content's offset while the menu is open: to the left when the menu is on the right.
     */
    private int openOffset() {
        // Example: with menuSize 864 in a left-to-right layout this gives -864, moving the content
        // left to uncover the menu on the right.
        return ViewHelper.getLayoutDirection(this) == View.LAYOUT_DIRECTION_LTR ? -menuSize : menuSize;
    }

    private void moveTo(final int offset, boolean animate, Interpolator interpolator) {
        // Stops any running slide. A cancelled animation does not run its end action, so it cannot
        // overwrite the state set below.
        contentContainer.animate().cancel();
        // Shown at once so the menu is visible as the content starts to slide. The end action
        // hides it again only when the move ends closed.
        menuContainer.setVisibility(VISIBLE);
        Runnable end = new Runnable() {
            @Override
            public void run() {
                drawerState = offset == 0 ? STATE_CLOSED : STATE_OPEN;
                menuContainer.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
            }
        };
        // Measured from where the content is now, so a move that starts mid-drag is shorter and
        // faster.
        float distance = Math.abs(offset - contentContainer.getTranslationX());
        // An unanimated or zero-length move applies the end state immediately and skips CLOSING
        // and OPENING.
        if (!animate || distance == 0) {
            contentContainer.setTranslationX(offset);
            end.run();
            return;
        }
        drawerState = offset == 0 ? STATE_CLOSING : STATE_OPENING;
        // Example: 432 of 864 pixels left to go gives 600 * 432 / 864 = 300 ms.
        contentContainer.animate().translationX(offset).setInterpolator(interpolator)
                .setDuration((long) (MAX_DURATION * distance / menuSize)).withEndAction(end).start();
    }

    private boolean isOnContent(float x) {
        // Example: content translated by -864 on a screen 1080 pixels wide spans x from -864 to
        // 216, so only touches left of 216 count.
        return x >= ViewHelper.getLeft(contentContainer) && x < ViewHelper.getRight(contentContainer);
    }

    /**
     * Starts a drag on a clearly horizontal move towards the other state. A move that turned
     * vertical first is left to the content (the page scrolls).
     */
    private boolean startDrag(MotionEvent ev) {
        // Once started, a drag holds for the rest of the gesture.
        if (dragging) {
            return true;
        }
        if (touchMode == TOUCH_MODE_NONE || vertical) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = Math.abs(ev.getY() - downY);
        // A move that passes the slop and goes more up-down than sideways is marked vertical until
        // the next ACTION_DOWN.
        if (dy > touchSlop && dy > Math.abs(dx)) {
            vertical = true;
            return false;
        }
        // Moving in the same direction as openOffset's sign opens. In a left-to-right layout, a
        // leftward dx times -864 is positive.
        boolean opening = dx * openOffset() > 0;
        // Rejected when the move is within the slop, is less than twice as wide as it is tall, or
        // goes the wrong way: opening only from fully closed, closing only from not closed.
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) < dy * 2 || opening != (contentContainer.getTranslationX() == 0)) {
            return false;
        }
        dragging = true;
        lastX = ev.getX();
        drawerState = STATE_DRAGGING;
        // Any slide in progress stops, so the finger takes over from where the content is.
        contentContainer.animate().cancel();
        menuContainer.setVisibility(VISIBLE);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            vertical = false;
            // While the menu is open, a touch on the part of the content still in view is the
            // drawer's: a tap closes the menu.
            return drawerState == STATE_OPEN && isOnContent(downX);
        case MotionEvent.ACTION_MOVE:
            // Returning true takes the rest of the gesture from the content, which then receives
            // ACTION_CANCEL.
            return startDrag(ev);
        }
        // Up and all other actions leave the gesture with the content.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            // Moves also arrive here when no child took ACTION_DOWN, so startDrag is asked again
            // here.
            if (startDrag(ev)) {
                int open = openOffset();
                float offset = contentContainer.getTranslationX() + ev.getX() - lastX;
                // Clamped between 0 and the open offset, whatever its sign. With open at -864, an
                // offset of -900 becomes -864 and 20 becomes 0.
                contentContainer.setTranslationX(Math.max(Math.min(offset, Math.max(open, 0)), Math.min(open, 0)));
                lastX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                // Let go past half the menu's width it opens, otherwise it closes.
                boolean open = Math.abs(contentContainer.getTranslationX()) > menuSize / 2;
                // Example: with menuSize 864 the half is 432, so a release at -500 opens and one
                // at -400 closes.
                moveTo(open ? openOffset() : 0, true, new SmoothInterpolator());
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && drawerState == STATE_OPEN
                    && isOnContent(ev.getX())) {
                closeMenu(true);
            }
            break;
        }
        // Always consumes the event, so once events reach here the gesture stays with the drawer.
        return true;
    }
}
