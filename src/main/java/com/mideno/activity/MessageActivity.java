/*
 * Lists the user's comments and the replies received, in a web view loaded from the configured
 * base url plus MESSAGE_URL. Night mode is read once from the settings; it both styles the view
 * and is passed to the page in the url. The view uses the same reply bridge as the article screen,
 * without sharing.
 */
package com.mideno.activity;

import android.os.Bundle;

import com.mideno.R;
import com.mideno.common.Config;
import com.mideno.common.URLConstants;
import com.mideno.model.SettingModel;
import com.mideno.util.Util;
import com.mideno.view.CustomWebView;

/**
 * 我的评论：评论及收到的回复
 */
public class MessageActivity extends BaseActivity
{
	private CustomWebView messageWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		initTop(getString(R.string.menuMessage));

		boolean nightModel = SettingModel.getSetting(this).getNightModel();
		messageWebView = (CustomWebView) findViewById(R.id.messageWebView);
		// Set before initReply, which is called at the end of onCreate.
		replyWebView = messageWebView;
		messageWebView.getWebView().addJavascriptInterface(new ReplyJavascriptInterface(this, messageWebView.getWebView()), "Android");
		messageWebView.setModel(nightModel);

		// With night mode on, the url is the base url, then MESSAGE_URL, then "?night=1". With it
		// off, nothing is appended.
		String url = Config.getBaseUrl(this) + URLConstants.MESSAGE_URL + (nightModel ? "?night=1" : "");
		messageWebView.loadUrl(url, Util.buildStaticHeaders(this));

		initReply();
	}

	@Override
	protected void initModel(boolean nightModel)
	{
	}
}
