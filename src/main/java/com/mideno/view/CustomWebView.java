/*
 * Wraps a pull-to-refresh WebView inflated from the webview layout and adds a spinning loading
 * overlay, a progress bar and a tap-to-refresh error panel. The two web clients switch these on
 * and off as a page starts, makes progress, finishes or fails. A caller may supply a Handler;
 * after each load it receives a success or error code, chosen by whether the error panel is
 * showing. Links to the app's own pages load in place, and every other link is handed to an
 * external activity. The constructor must run initLoading before initWebView, because the chrome
 * client's constructor uses loadingBar.
 */
package com.mideno.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mideno.R;
import com.mideno.common.Config;
import com.mideno.thirdparty.pulltorefresh.ILoadingLayout;
import com.mideno.thirdparty.pulltorefresh.PullToRefreshBase.Mode;
import com.mideno.thirdparty.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.mideno.thirdparty.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.mideno.thirdparty.pulltorefresh.PullToRefreshWebView;
import com.mideno.util.LogUtil;
import com.mideno.util.ToastUtil;
import com.mideno.util.Util;

import java.util.Map;

public class CustomWebView extends FrameLayout {
    
    /**
     * Sent from onPageFinished when the error panel is hidden, meaning the load did not fail.
     */
    public static final int MSG_WHAT_REFRESH_SUCCESS = 10000;

    /**
     * Sent from onReceivedError, and again from onPageFinished if the error panel is still
     * visible, so one failed load can deliver this code twice.
     */
    public static final int MSG_WHAT_REFRESH_ERROR = 10001;

    private PullToRefreshWebView pullRefreshWebView;

    private RelativeLayout loadingLayout;

    private ProgressBar loadingBar;

    private ImageView loadingImage;

    private RelativeLayout refreshLayout;

    private TextView refreshText;

    private ImageView refreshImage;

    private WebView webView;
    
    /**
     * Optional; while it is null, no load result messages are sent.
     */
    private Handler handler;

    /**
     * True from the first onPageStarted until onPageFinished. Further onPageStarted calls in
     * between, such as from redirects, are ignored, so the overlay is set up once per load.
     */
    private boolean loading;
    
    /**
     * Gates only the overlay layout; the progress bar is shown on every page start regardless.
     */
    private boolean showLoading = true;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.webview, this);
        // Order matters: loadingBar must exist before initWebView creates CustomWebChromeClient,
        // whose constructor calls setMax on it.
        initLoading();
        initWebView();
        initRefresh();
    }

    public void changeFont(String font) {

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @SuppressWarnings("deprecation")
    public void setModel(boolean isNight) {
        // Applies one background colour to this frame, the pull view, the inner WebView and the
        // refresh header so that no seams show between them.
        int color = getResources().getColor(isNight ? R.drawable.background_color_night : R.drawable.background_color);
        setBackgroundColor(color);
        getPullRefreshWebView().setBackgroundColor(color);
        pullRefreshWebView.getRefreshableView().setBackgroundColor(color);

        ILoadingLayout proxy = getPullRefreshWebView().getLoadingLayoutProxy();
        proxy.setBackgroundColor(color);
        proxy.setLoadingDrawable(getResources().getDrawable(isNight ? R.drawable.refresh_night : R.drawable.refresh));
        proxy.setTextColor(getResources().getColor(isNight ? R.drawable.refresh_text_color_night : R.drawable.refresh_text_color));
        proxy.setSubTextColor(getResources().getColor(isNight ? R.drawable.refresh_subtext_color_night
                : R.drawable.refresh_subtext_color));

        // A left-anchored horizontal ClipDrawable shows only the part that matches the progress
        // level, e.g. progress 50 of max 100 reveals the left half of the solid colour.
        loadingBar.setProgressDrawable(new ClipDrawable(new ColorDrawable(isNight ? Color.rgb(169, 73, 91) : Color.rgb(255, 101,
                130)), Gravity.LEFT, ClipDrawable.HORIZONTAL));
        loadingImage.setImageDrawable(getResources().getDrawable(isNight ? R.drawable.loading_night : R.drawable.loading));
        refreshImage.setImageDrawable(getResources().getDrawable(isNight ? R.drawable.click_refresh_night : R.drawable.click_refresh));
        refreshText.setTextColor(getResources().getColor(isNight ? R.drawable.refresh_text_color_night : R.drawable.refresh_text_color));
    }

    public void setMode(Mode mode) {
        pullRefreshWebView.setMode(mode);
    }

    public boolean isRefreshing() {
        return pullRefreshWebView.isRefreshing();
    }

    public void onRefreshComplete() {
        pullRefreshWebView.onRefreshComplete();
    }

    public void setOnRefreshListener(OnRefreshListener<WebView> listener) {
        pullRefreshWebView.setOnRefreshListener(listener);
    }

    public void setOnRefreshListener(OnRefreshListener2<WebView> listener) {
        pullRefreshWebView.setOnRefreshListener(listener);
    }

    public void setLastUpdatedLabel(String label) {
        pullRefreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Whether the page is the app's own: a local file, or one on the content server. */
    public static boolean isOwnUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        return "file".equals(uri.getScheme())
                || (uri.getAuthority() != null && uri.getAuthority().equals(Uri.parse(Config.getBaseUrl(context)).getAuthority()));
    }
    
    public void loadData(String baseUrl, String data) {
        // The page is parsed as UTF-8 HTML. Relative links resolve against baseUrl, and
        // about:blank is recorded as the history URL.
        webView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", "about:blank");
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    @SuppressLint("NewApi")
    public void scrollToTop() {
        scrollTo(0);
    }

    public void scrollTo(int position) {
        // On Honeycomb and later, "scrollY" is animated from the current offset to the target over
        // 400 ms; older devices jump straight to the target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator anim = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), position);
            anim.setDuration(400);
            anim.start();
        } else {
            webView.scrollTo(0, position);
        }
    }
    
    public void showLoading(){
    	loadingLayout.setVisibility(View.VISIBLE);
    }
    
    public void hideLoading(){
    	loadingLayout.setVisibility(View.GONE);
    }
    
    public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	public WebView getWebView() {
        // Reads from the pull view, whereas the webView field keeps the instance captured in
        // initWebView, so the two differ after setPullRefreshWebView swaps the pull view.
        return pullRefreshWebView.getRefreshableView();
    }

    public View getRefreshLayout() {
        return refreshLayout;
    }

    public PullToRefreshWebView getPullRefreshWebView() {
        return pullRefreshWebView;
    }

    public void setPullRefreshWebView(PullToRefreshWebView pullRefreshWebView) {
        this.pullRefreshWebView = pullRefreshWebView;
    }

    private void initWebView() {
        pullRefreshWebView = (PullToRefreshWebView)this.findViewById(R.id.pullRefreshWebView);
        // Pull-to-refresh starts disabled, so pulling does nothing until a caller enables it
        // through setMode.
        pullRefreshWebView.setMode(Mode.DISABLED);
        pullRefreshWebView.setPullToRefreshOverScrollEnabled(false);
        webView = pullRefreshWebView.getRefreshableView();
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Cached copies are used even when stale; the network is used only on a cache miss.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Exposes the bridge to page scripts as window.Android. The context must be an Activity,
        // or this cast throws ClassCastException.
        webView.addJavascriptInterface(new CustomJavascriptInterface((Activity)getContext(), webView), "Android");
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());
        // Consume long clicks so the web page shows no selection menu
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void initRefresh() {
        refreshLayout = (RelativeLayout)findViewById(R.id.refreshLayout);
        refreshImage = (ImageView)findViewById(R.id.refreshImage);
        refreshText = (TextView)findViewById(R.id.refreshText);
    }

    private void initLoading() {
        loadingBar = (ProgressBar)findViewById(R.id.loadingBar);
        // Matches the 0–100 range that WebChromeClient reports progress in.
        loadingBar.setMax(100);
        loadingLayout = (RelativeLayout)findViewById(R.id.loadingLayout);
        loadingImage = (ImageView)findViewById(R.id.loadingImage);
        // Loads the animation that keeps the loading image moving; the linear interpolator gives
        // each cycle a constant speed instead of easing at its ends.
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        loadingImage.startAnimation(operatingAnim);
    }

    public class CustomWebChromeClient extends WebChromeClient {

        public CustomWebChromeClient() {
            loadingBar.setMax(100);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 also hides the bar here, because onProgressChanged and onPageFinished
            // can arrive in either order.
            loadingBar.setProgress(newProgress);
            if (newProgress == 100) {
                loadingBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.log4jDebug("完成加载页面[" + url + "]");
            // Clears the guard so that the next onPageStarted sets up the overlay again.
            loading = false;
            loadingLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            // If onReceivedError showed the error panel during this load, the WebView stays hidden
            // so that only the panel is visible.
            if (refreshLayout.getVisibility() == View.VISIBLE){
            	webView.setVisibility(View.GONE);
            }else{
            	webView.setVisibility(View.VISIBLE);
            }
            
            if(handler != null){
            	 Message message = new Message();
                 if(refreshLayout.getVisibility() == View.GONE){
                	 message.what = MSG_WHAT_REFRESH_SUCCESS; 
                 }else{
                	 message.what = MSG_WHAT_REFRESH_ERROR;
                 }
                 handler.sendMessage(message);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skips the setup while a load is already in progress, e.g. for each hop of a redirect
            // chain.
            if (loading) {
                return;
            }
            LogUtil.log4jDebug("开始加载页面[" + url + "]");
            loading = true;
            if(showLoading){
            	loadingLayout.setVisibility(View.VISIBLE);
            }
            // Starting at 1 rather than 0 makes a sliver of the bar visible right away.
            loadingBar.setProgress(1);
            loadingBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            // A new load hides the error panel left by an earlier failure and shows the WebView
            // again.
            refreshLayout.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtil.log4jDebug("资源开始加载[" + url + "]");
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the app's own pages are shown here, with the bridge; other sites open in the browser.
            if (isOwnUrl(getContext(), url)) {
                view.loadUrl(url);
            } else {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtil.error(e);
                }
            }
            return true;
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.log4jDebug("页面加载错误[" + failingUrl + ":" + description + "]");
            // The toast appears only when there is no network; the error panel is shown for every
            // failure.
            if (!Util.hasNetwork(getContext())) {
                ToastUtil.displayTextShort(getContext(), "网络连接失败!");
            }
            refreshLayout.setVisibility(View.VISIBLE);
            LogUtil.error("加载失败地址:" + failingUrl + "。描述：" + description);
            // Empties the page body with a javascript: URL so that the WebView's own error text is
            // replaced by an empty page behind the panel.
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            if(handler != null){
           	 Message message = new Message();
           	 message.what = MSG_WHAT_REFRESH_ERROR;
                handler.sendMessage(message);
           }
        }
    }
}
