/*
 * Loads the contribution web page from the configured base address into a refreshable web view.
 * The night-mode setting picks the view's style and is also sent to the page as parameter v;
 * tapping the refresh layout reloads the page.
 */
package com.mideno.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;

import com.mideno.R;
import com.mideno.common.Config;
import com.mideno.common.URLConstants;
import com.mideno.model.SettingModel;
import com.mideno.util.Util;
import com.mideno.view.CustomWebView;

/**
 * 投稿
 */
public class ContributeActivity extends BaseActivity
{
	private CustomWebView contributeWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contribute);
		initTop(getString(R.string.menuContribute));
		//初始化页面
		initWebView();
	}
	
	@Override
	protected void initModel(boolean nightModel)
	{
	}
	
	/*
	 * 初始化投稿网页
	 */
	private void initWebView()
	{
		contributeWebView = (CustomWebView) findViewById(R.id.contributeWebView);
		WebSettings settings = contributeWebView.getPullRefreshWebView().getRefreshableView().getSettings();
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		contributeWebView.getRefreshLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				contributeWebView.getPullRefreshWebView().getRefreshableView().reload();
			}
		});
		contributeWebView.setModel(SettingModel.getSetting(this).getNightModel());

		String url = Config.getBaseUrl(this) + URLConstants.CONTRIBUTE_URL;
		// Picks the separator so v is added as a new parameter: a base ending in "/post" gives
		// "/post?v=0", while "/post?a=1" gives "/post?a=1&v=0".
		if (url.indexOf("?") != -1)
		{
			url += "&";
		}
		else
		{
			url += "?";
		}
		// v is 1 in night mode and 0 otherwise.
		url += "v=" + (SettingModel.getSetting(this).getNightModel() ? "1" : "0");
		contributeWebView.loadUrl(url, Util.buildStaticHeaders(this));
	}
}
