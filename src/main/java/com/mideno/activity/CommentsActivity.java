package com.mideno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mideno.R;
import com.mideno.entity.User;
import com.mideno.model.SettingModel;
import com.mideno.util.Util;
import com.mideno.view.CustomJavascriptInterface;
import com.mideno.view.CustomWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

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
		
		String commmentUrl = bundle.getString("url");
		initWebView(commmentUrl);
		
		//初始化回复
		initReply();
	}
	
	@Override
	protected void initModel(boolean flag)
	{
	}
	
	/*
	 * 初始化评论网页
	 */
	private void initWebView(String url)
	{
		commentsWebView = (CustomWebView) findViewById(R.id.commentsWebView);
		// Page scripts reach the bridge through the name "Android". Bridge calls arrive off the UI
		// thread, so showReplyView posts message 3000 to the handler.
		commentsWebView.getWebView().addJavascriptInterface(new CustomJavascriptInterface1(this, commentsWebView.getWebView()), "Android");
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
			// Picks the separator from any existing query. For example, "list?id=5" becomes
			// "list?id=5&night=1" and "list" becomes "list?night=1".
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
	
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg)
		{
			// 3000 carries the comment JSON sent from the page. 3001 carries the reply result as a
			// String.
			if(msg.what == 3000)
			{
				replyJsonObject = (JSONObject) msg.obj;
				showReply(handler, commentsWebView);
			}
			else  if(msg.what == 3001)
			{
				String result = (String) msg.obj;
				replyResult(result, commentsWebView);
			}
		}
	};
	
	/*
	 * H5好调用原生方法的桥接类
	 */
	private class CustomJavascriptInterface1 extends CustomJavascriptInterface
	{
		public CustomJavascriptInterface1(Activity activity, WebView webView)
		{
			super(activity, webView);
		}
		
		@Override
		protected void showReplyView(JSONObject commentJsonObject)
		{
			Message message = new Message();
			message.obj = commentJsonObject;
			message.what = 3000;
			handler.sendMessage(message);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
	{
		if(requestCode == 1000)
		{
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
					
					JSONObject json = new JSONObject(jsonMap);
					//以转义后的JS字符串传入，避免内容中的引号破坏脚本
					commentsWebView.loadUrl("javascript:addComment(" + JSONObject.quote(json.toString()) + ")");
				}
			}
		}
	}
}
