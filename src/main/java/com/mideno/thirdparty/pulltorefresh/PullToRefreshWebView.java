// Stand-in for the pull-to-refresh library's web view: own small code written from the app's calls.
package com.mideno.thirdparty.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A pull-to-refresh layout whose refreshable view is a WebView that the base constructor creates.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context) {
        // Called during the base constructor, so it uses only the given context.
        return new WebView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        // scrollY 0 means the page is at its top, so a downward drag can become a pull instead of
        // scrolling the page.
        return getRefreshableView().getScrollY() == 0;
    }
}
