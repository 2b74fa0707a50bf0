/*
 * Shows a comment list page in a web view, appending night=1 to its address when night mode is on.
 * The page gets a JavaScript bridge named "Android" and the view is also handed to BaseActivity as
 * replyWebView. When a comment screen returns a result under COMMENT_RESULT_CODE, addComment
 * passes the new comment to the page.
 */
package com.mideno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;

import com.mideno.R;
import com.mideno.model.SettingModel;
import com.mideno.util.Util;
import com.mideno.view.CustomWebView;

/**
 * 评论列表
 */
public class CommentsActivity extends BaseActivity
{
	private CustomWebView commentsWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		initTop(title);
		
		String commentUrl = bundle.getString("url");
		initWebView(commentUrl);
		
		//初始化回复
		initReply();
	}
	
	@Override
	protected void initModel(boolean nightModel)
	{
	}
	
	/*
	 * 初始化评论网页
	 */
	private void initWebView(String url)
	{
		commentsWebView = (CustomWebView) findViewById(R.id.commentsWebView);
		// Hands the same view to the inherited reply handling, so addComment and the reply bridge
		// act on this page.
		replyWebView = commentsWebView;
		// Page scripts reach ReplyJavascriptInterface through the global name "Android".
		commentsWebView.getWebView().addJavascriptInterface(new ReplyJavascriptInterface(this, commentsWebView.getWebView()), "Android");
		WebSettings settings = commentsWebView.getWebView().getSettings();
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		commentsWebView.getRefreshLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				commentsWebView.getPullRefreshWebView().getRefreshableView().reload();
			}
		});
		commentsWebView.setModel(SettingModel.getSetting(this).getNightModel());

		if(SettingModel.getSetting(this).getNightModel())
		{
			// For example "/comments" becomes "/comments?night=1" and "/comments?id=5" becomes
			// "/comments?id=5&night=1".
			if(url.indexOf("?") == -1)
			{
				url = url + "?night=1";
			}
			else
			{
				url = url + "&night=1";
			}
		}
		commentsWebView.loadUrl(url, Util.buildStaticHeaders(this));
		commentsWebView.setModel(SettingModel.getSetting(this).getNightModel());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
	{
		// The result is matched on the request code; resultCode is not checked here.
		if(requestCode == COMMENT_RESULT_CODE)
		{
			addComment(resultIntent, commentsWebView);
		}
	}
}
