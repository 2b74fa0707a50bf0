/*
 * Shows one article in a web view, opened either with a pushed Message extra or with url, title
 * and contentId extras. onCreate resolves the content id and records it through ContentModel.add.
 * It then builds the share panel, the web view and the reply handling, in that order. Pages call
 * the "Android" script bridge to fill and show the share panel, and a finished share is reported
 * to the server with the content id on a new thread. Comment results that come back under
 * COMMENT_RESULT_CODE are added to the same web view.
 */
package com.mideno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mideno.R;
import com.mideno.entity.Message;
import com.mideno.entity.Share;
import com.mideno.model.ContentModel;
import com.mideno.model.SettingModel;
import com.mideno.model.UserModel;
import com.mideno.util.JsonUtil;
import com.mideno.util.StringUtil;
import com.mideno.util.Util;
import com.mideno.view.CustomWebView;
import com.mideno.view.ShareView;

import org.json.JSONObject;

/**
 * 文章详情：由页面的openNewPage或推送消息打开
 */
public class DetailActivity extends BaseActivity
{
	/**
	 * Also stored in the inherited replyWebView, and passed to addComment when a comment result
	 * arrives.
	 */
	private CustomWebView detailWebView;
	/**
	 * Built in initShare. The script bridge fills and shows it, and onNewIntent hands it Weibo's
	 * response.
	 */
	private ShareView shareView;
	/**
	 * Used both for ContentModel.add and for the share record sent after a successful share.
	 */
	private String contentId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);

		// A push message carries only its url, so the content id is read from it.
		Bundle bundle = getIntent().getExtras();
		// Null when no message extra is present; the url and title extras are then used instead.
		Message message = (Message) bundle.get("message");
		String url = message != null ? message.getUrl() : bundle.getString("url");
		initTop(message != null ? message.getTitle() : bundle.getString("title"));
		contentId = bundle.getString("contentId");
		// The extra wins. The url is consulted only when the extra is empty.
		if(StringUtil.isEmpty(contentId))
		{
			contentId = Util.fetchParamValue(url, "contentId");
		}
		ContentModel.add(this, contentId);

		// Order matters: the panel must exist before a page can call showShare, and initWebView
		// sets replyWebView before initReply is called.
		initShare();
		initWebView(url);
		initReply();
	}

	@Override
	protected void initModel(boolean nightModel)
	{
	}

	private void initWebView(String url)
	{
		detailWebView = (CustomWebView) findViewById(R.id.detailWebView);
		replyWebView = detailWebView;
		// The script bridge is called off the main thread, so the panel is touched only inside
		// runOnUiThread.
		detailWebView.getWebView().addJavascriptInterface(new ReplyJavascriptInterface(this, detailWebView.getWebView()) {
			@Override
			protected void showShare(JSONObject jsonObject)
			{
				final Share share = new Share();
				// Each key missing from the page's JSON falls back to an empty string.
				share.setTitle(JsonUtil.getString(jsonObject, "title", ""));
				share.setContent(JsonUtil.getString(jsonObject, "content", ""));
				share.setUrl(JsonUtil.getString(jsonObject, "url", ""));
				share.setImage(JsonUtil.getString(jsonObject, "image", ""));
				runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						shareView.setShare(share);
						shareView.show();
					}
				});
			}
		}, "Android");
		// Tapping the refresh layout reloads the current page.
		detailWebView.getRefreshLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				detailWebView.getWebView().reload();
			}
		});
		// Night mode is applied before the page starts loading.
		detailWebView.setModel(SettingModel.getSetting(this).getNightModel());
		detailWebView.loadUrl(url, Util.buildStaticHeaders(this));

		findViewById(R.id.toTopView).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				detailWebView.scrollToTop();
			}
		});
	}

	private void initShare()
	{
		shareView = new ShareView(this) {
			// A share made in the panel is recorded on the server, off the main thread.
			@Override
			public void shareSuccess()
			{
				// Read here, before the worker starts, so the platform sent is the one chosen for
				// this share.
				final int platform = getShare().getPlatform();
				new Thread(new Runnable() {
					@Override
					public void run()
					{
						UserModel.share(DetailActivity.this, contentId, platform);
					}
				}).start();
			}
		};
		// Hidden until a page asks for it. When shown, it covers the whole detail layout.
		shareView.setVisibility(View.GONE);
		RelativeLayout detailLayout = (RelativeLayout) findViewById(R.id.detailLayout);
		detailLayout.addView(shareView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The Weibo share's response comes back through this intent.
		shareView.handleWeiboResponse(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
	{
		// Only comment results are handled; other requests are ignored here.
		if(requestCode == COMMENT_RESULT_CODE)
		{
			addComment(resultIntent, detailWebView);
		}
	}
}
