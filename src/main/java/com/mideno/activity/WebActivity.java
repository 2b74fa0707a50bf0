/*
 * Shows one web page in a CustomWebView, taking the title and URL from the launching intent's
 * extras. Footer buttons for back, forward and reload act on the inner WebView reached through
 * getPullRefreshWebView().getRefreshableView(). Night mode is applied once, from the stored
 * Setting, after loading has begun.
 */
package com.mideno.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.mideno.R;
import com.mideno.model.SettingModel;
import com.mideno.view.CustomWebView;

/**
 * 网页Activity
 * 
 */
public class WebActivity extends BaseActivity {
	private CustomWebView webView;
	private ImageView webFootPrevImage;
	private ImageView webFootNextImage;
	private ImageView webFootRefreshImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);

		// The launching intent must carry extras with "title" and "url"; both are read here
		// without checks.
		Bundle bundle = this.getIntent().getExtras();

		initTop(bundle.getString("title"));

		initWebView(bundle.getString("url"));

		boolean nightModel = SettingModel.getSetting(this).getNightModel();
		webView.setModel(nightModel);
	}

	@Override
	protected void initModel(boolean currentNightMode) {
	}

	private void initWebView(String url) {
		webView = (CustomWebView) findViewById(R.id.webView);
		// LOAD_DEFAULT uses cached responses while they are valid and the network otherwise.
		webView.getPullRefreshWebView().getRefreshableView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// Tapping the refresh layout reloads the current page, the same as the footer refresh
		// button.
		webView.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.getPullRefreshWebView().getRefreshableView().reload();
			}
		});
		webView.loadUrl(url);

		webFootPrevImage = (ImageView) findViewById(R.id.webFootPrevImage);
		webFootPrevImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves back only when there is history; otherwise the tap does nothing and the
				// activity stays open.
				if (webView.getPullRefreshWebView().getRefreshableView().canGoBack()) {
					webView.getPullRefreshWebView().getRefreshableView().goBack();
				}
			}
		});

		webFootNextImage = (ImageView) findViewById(R.id.webFootNextImage);
		webFootNextImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.getPullRefreshWebView().getRefreshableView().canGoForward()) {
					webView.getPullRefreshWebView().getRefreshableView().goForward();
				}
			}
		});

		webFootRefreshImage = (ImageView) findViewById(R.id.webFootRefreshImage);
		webFootRefreshImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.getPullRefreshWebView().getRefreshableView().reload();
			}
		});
	}
}
