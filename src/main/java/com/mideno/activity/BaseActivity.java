/*
 * Base for the app's screens: it applies the day or night theme, enables swipe-back from the left
 * edge, wires the top bar, and hosts a reply box that works with a web page. The page calls
 * ReplyJavascriptInterface.showReplyView, which posts MSG_WHAT_SHOW_REPLY to replyPageHandler.
 * showReply then opens the box and reports its distance from the screen bottom to the page's
 * callback, and addReply sends the text to CommentModel on a worker thread. The
 * MSG_WHAT_REPLY_RESULT message then reaches replyResult, which passes the new comment to the
 * page's complete function. Subclasses call initTop and initReply after setContentView and set
 * replyWebView before the page can open the box.
 */
package com.mideno.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mideno.R;
import com.mideno.entity.User;
import com.mideno.model.CommentModel;
import com.mideno.model.SettingModel;
import com.mideno.model.UserModel;
import com.mideno.thirdparty.swipebacklayout.SwipeBackLayout;
import com.mideno.thirdparty.swipebacklayout.app.SwipeBackActivity;
import com.mideno.util.DisplayUtil;
import com.mideno.util.JsonUtil;
import com.mideno.util.LocalPxUtil;
import com.mideno.util.StringUtil;
import com.mideno.util.ThreadUtil;
import com.mideno.util.ToastUtil;
import com.mideno.view.CustomJavascriptInterface;
import com.mideno.view.CustomWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseActivity extends SwipeBackActivity
{
    public static final int COMMENT_RESULT_CODE = 1000;
    /**
     * MSG_WHAT_BINDING is read by subclass handlers, while the 3000 codes are used by
     * replyPageHandler and addReply.
     */
    public static final int MSG_WHAT_BINDING = 2000;
    public static final int MSG_WHAT_BINDING_RESULT = 2001;
    public static final int MSG_WHAT_SHOW_REPLY = 3000;
    public static final int MSG_WHAT_REPLY_RESULT = 3001;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The theme is set after super.onCreate but before a subclass calls setContentView, so the
        // views it inflates use that theme.
        boolean nightModel = SettingModel.getSetting(this).getNightModel();
        if (nightModel)
        {
            setTheme(R.style.MideNoTheme_NightTheme);
        }
        else
        {
            setTheme(R.style.MideNoTheme_NormalTheme);
        }

        initSwipeBackLayout();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Read again on every resume, so a night-mode change made on another screen is applied
        // when the user returns here.
        boolean nightModel = SettingModel.getSetting(this).getNightModel();

        // Each top-bar view is null until initTop has run, or when the layout lacks it, so each
        // one is checked separately.
        if (topLayout != null)
        {
            topLayout.setBackgroundResource(nightModel ? R.drawable.top_bg_night : R.drawable.top_bg);
        }

        if (backButton != null)
        {
            backButton.setBackgroundResource(nightModel ? R.drawable.back_btn_night : R.drawable.back_btn);
        }

        if (titleText != null)
        {
            titleText.setTextColor(getResources().getColor(nightModel ? R.drawable.title_text_color_night : R.drawable.title_text_color));
        }

        if (submitText != null)
        {
            submitText.setTextColor(getResources().getColor(nightModel ? R.drawable.title_text_color_night : R.drawable.title_text_color));
        }

        // Runs last, after the shared views are recoloured, so subclasses adjust their own views
        // for the same mode.
        initModel(nightModel);
    }

    protected abstract void initModel(boolean nightModel);

    protected SwipeBackLayout swipeBackLayout;
    protected RelativeLayout topLayout;

    protected void initSwipeBackLayout()
    {
        swipeBackLayout = getSwipeBackLayout();
        // Only a swipe starting at the left edge closes the screen.
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener()
        {

            @Override
            public void onScrollStateChange(int state, float scrollPercent)
            {

            }

            @Override
            public void onEdgeTouch(int edgeFlag)
            {

            }

            @Override
            public void onScrollOverThreshold()
            {

            }
        });
    }

    protected Button backButton;
    protected TextView titleText;
    protected TextView submitText;

    protected void initTop(String title)
    {
        // Shows only a title; submitText stays hidden because submit is null.
        initTop(title, null, null);
    }

    protected void initTop(String title, String submit, View.OnClickListener submitListener)
    {
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);

        backButton = (Button) findViewById(R.id.backButton);
        if (backButton != null)
        {
            backButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View arg0)
                {
                    // Finish plus the slide-out pair, the same exit that onKeyDown uses for the
                    // back key.
                    BaseActivity.this.finish();
                    BaseActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            });
        }

        titleText = (TextView) findViewById(R.id.titleText);
        // An empty title leaves the title view at whatever visibility the layout gives it.
        if (titleText != null && !StringUtil.isEmpty(title))
        {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }

        // submitText is looked up even when no submit text is given, so onResume still recolours
        // it.
        submitText = (TextView) findViewById(R.id.submitText);
        if (submit != null && !StringUtil.isEmpty(submit))
        {
            submitText.setText(submit);
            submitText.setVisibility(View.VISIBLE);
            submitText.setOnClickListener(submitListener);
        }
    }

    protected RelativeLayout replyLayout;
    protected Button replyButton;
    protected EditText replyText;
    protected Handler replyHandler;
    protected String replyContent;
    protected JSONObject replyJsonObject;
    /**
     * Set while a reply request is running and cleared in replyResult; addReply ignores taps while
     * it is true.
     */
    protected boolean replying;

    @SuppressWarnings("deprecation")
    protected void initReply()
    {
        replyLayout = (RelativeLayout) findViewById(R.id.replyLayout);
        // A tap on the layout itself, when not taken by its children, hides the box.
        replyLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                hideReply();
            }
        });

        replyText = (EditText) findViewById(R.id.replyText);
        replyButton = (Button) findViewById(R.id.replyButton);

        replyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                addReply();
            }
        });
    }

    protected void hideReply()
    {
        replyText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(replyText.getWindowToken(), 0);
        replyLayout.setVisibility(View.GONE);
    }

    /**
     * Needs initReply to have run and replyJsonObject to hold the page's comment; the handler
     * stored here is where addReply later posts its result.
     */
    protected void showReply(Handler handler, final CustomWebView webView)
    {
        replyHandler = handler;
        // The hint names the person being answered, taken from the comment's "name" field, or
        // nothing when it is absent.
        replyText.setHint("回复" + JsonUtil.getString(replyJsonObject, "name", ""));
        replyLayout.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        replyText.requestFocus();
        imm.showSoftInput(replyText, InputMethodManager.SHOW_IMPLICIT);
        replyText.requestFocus();
        replyText.setFocusable(true);
        replyText.setFocusableInTouchMode(true);

        // 计算回复框距离屏幕底部的距离
        ThreadUtil.schedule(new Runnable()
        {

            @Override
            public void run()
            {
                // This runs 500 ms after the box was made visible, so its position is read after
                // it has been laid out.
                int[] location = new int[2];
                replyText.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标

                // Distance from the input's top to the screen bottom, e.g. height 1920 and
                // location[1] 1200 give 720 px for getDpByPx; being a float, it prints with a
                // decimal point, as in "cb(240.0);".
                final float height = DisplayUtil.getDpByPx(BaseActivity.this, LocalPxUtil.height - location[1]);
                // The web view is only called on the UI thread.
                runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        webView.loadUrl("javascript:" + JsonUtil.getString(replyJsonObject, "callback", "") + "(" + height + ");");
                    }
                });
                ThreadUtil.quitLooperLater();
            }
        }, 500);
    }

    protected void addReply()
    {
        if (!replying)
        {
            // Kept in a field because replyResult later puts this text into the page.
            replyContent = replyText.getText().toString();
            if (StringUtil.isEmpty(replyContent))
            {
                ToastUtil.displayTextShort(this, "回复内容不能为空");
                replyText.requestFocus();
            }
            else
            {
                // Set before the thread starts, so a second tap during the request does nothing.
                replying = true;
                new Thread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        Looper.prepare();
                        Message message = new Message();
                        // Posts to replyHandler, so showReply must have run first; missing comment
                        // or content ids are sent as "".
                        message.obj = CommentModel.addReply(BaseActivity.this, JsonUtil.getString(replyJsonObject, "commentId", ""), JsonUtil.getString(replyJsonObject, "contentId", ""), replyContent);
                        message.what = MSG_WHAT_REPLY_RESULT;
                        replyHandler.sendMessage(message);
                        ThreadUtil.quitLooperLater();
                        Looper.loop();
                    }
                }).start();
            }
        }
    }

    protected void replyResult(String replyResult, CustomWebView webView)
    {
        // An empty result counts as failure; a non-empty one is used as the new comment's id.
        if (StringUtil.isEmpty(replyResult))
        {
            ToastUtil.displayTextShort(BaseActivity.this, "回复失败");
        }
        else
        {
            replyText.setText("");
            hideReply();

            Map<String, String> commentMap = new HashMap<String, String>();
            commentMap.put("contentId", JsonUtil.getString(replyJsonObject, "contentId", ""));
            commentMap.put("content", replyContent);
            // Replies always send optionType "-1", while addComment sends the value from
            // CommentActivity.
            commentMap.put("optionType", "-1");
            commentMap.put("commentId", replyResult);
            User user = getLoginUser();
            commentMap.put("nickName", user.getNickName());
            commentMap.put("userId", user.getUserId());
            commentMap.put("headUrl", user.getHeadUrl());
            // 转义后放入单引号字符串，防止回复内容破坏脚本
            String commentJson = new JSONObject(commentMap).toString().replace("\\", "\\\\").replace("'", "\\'");
            // Backslashes are doubled before quotes are escaped; in the other order, the backslash
            // added before each quote would be doubled too, and the string would end there. A
            // content of it's reaches the page as it\'s inside the quotes.
            webView.loadUrl("javascript:" + JsonUtil.getString(replyJsonObject, "complete", "") + "('" + commentJson + "')");

            ToastUtil.displayTextShort(BaseActivity.this, "回复成功");
        }
        // Cleared on success and on failure alike, so the user can submit again.
        replying = false;
    }

    /** 回复框所在页面的网页 */
    protected CustomWebView replyWebView;

    /**
     * MSG_WHAT_SHOW_REPLY carries the comment JSON sent from the page. MSG_WHAT_REPLY_RESULT carries
     * the reply result as a String.
     */
    protected Handler replyPageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The handler was created on the main thread during activity construction, so these
            // branches may touch views.
            if (msg.what == MSG_WHAT_SHOW_REPLY)
            {
                // Stored before showReply, which reads its name and callback fields.
                replyJsonObject = (JSONObject) msg.obj;
                showReply(replyPageHandler, replyWebView);
            }
            else if (msg.what == MSG_WHAT_REPLY_RESULT)
            {
                replyResult((String) msg.obj, replyWebView);
            }
        }
    };

    /*
     * H5好调用原生方法的桥接类
     */
    protected class ReplyJavascriptInterface extends CustomJavascriptInterface
    {
        public ReplyJavascriptInterface(Activity activity, WebView webView)
        {
            super(activity, webView);
        }

        // Bridge calls arrive off the UI thread, so the reply box is shown through the handler.
        @Override
        protected void showReplyView(JSONObject commentJsonObject)
        {
            Message message = new Message();
            message.obj = commentJsonObject;
            message.what = MSG_WHAT_SHOW_REPLY;
            replyPageHandler.sendMessage(message);
        }
    }

    /**
     * Adds the comment that CommentActivity handed back (request COMMENT_RESULT_CODE) to the page.
     */
    protected void addComment(Intent resultIntent, CustomWebView webView)
    {
        // Nothing happens when the result has no intent or no extras.
        if(resultIntent != null)
        {
            //处理回复评论数据
            Bundle bundle = resultIntent.getExtras();
            if(bundle != null)
            {
                Map<String, String> jsonMap = new HashMap<String, String>();
                jsonMap.put("contentId", bundle.getString("contentId"));
                jsonMap.put("content", bundle.getString("content"));
                // getInt gives 0 when the extra is absent, so a missing type is sent as "0".
                jsonMap.put("optionType", bundle.getInt("optionType")+"");
                jsonMap.put("commentId", bundle.getString("commentId"));

                // Author fields come from the logged-in user, so the page can show the new
                // comment without reloading.
                User user = getLoginUser();
                jsonMap.put("nickName", user.getNickName());
                jsonMap.put("userId", user.getUserId());
                jsonMap.put("headUrl", user.getHeadUrl());

                // JSONObject.quote wraps the JSON text in a double-quoted JS string, so the page's
                // addComment receives a string such as "{\"content\":\"hi\"}" rather than an
                // object.
                JSONObject json = new JSONObject(jsonMap);
                //以转义后的JS字符串传入，避免内容中的引号破坏脚本
                webView.loadUrl("javascript:addComment(" + JSONObject.quote(json.toString()) + ")");
            }
        }
    }

    protected User getLoginUser()
    {
        // No copy is kept here; each call asks UserModel.
        return UserModel.getUser(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is always consumed: with the reply box open it only closes the box, otherwise the
        // screen finishes with the slide-out animation; other keys go to the superclass.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (replyLayout != null && replyLayout.getVisibility() == View.VISIBLE)
            {
                hideReply();
            }
            else
            {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
