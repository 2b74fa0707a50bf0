/*
 * Signs in through QQ or Weibo, then logs in to the server. Each button shows progressDialog and
 * starts that helper's sign-in, and the helper reports MSG_WHAT_LOGIN_SUCCESS or
 * MSG_WHAT_LOGIN_FAILURE to handler. On success a worker thread calls UserModel.login and posts
 * MSG_WHAT_LOGIN_RESULT back. The dialog is cancelled on failure or on the server's answer, and
 * the screen closes only when that answer is not null.
 */
package com.mideno.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.mideno.R;
import com.mideno.helper.SinaWeiboHelper;
import com.mideno.helper.TencentQQHelper;
import com.mideno.model.UserModel;
import com.mideno.util.ThreadUtil;
import com.mideno.util.ToastUtil;

/**
 * 登录：QQ或新浪微博授权后登录到服务器
 */
public class LoginActivity extends BaseActivity
{
	/** 第三方登录成功 */
	public static final int MSG_WHAT_LOGIN_SUCCESS = 1;
	/** 第三方登录失败 */
	public static final int MSG_WHAT_LOGIN_FAILURE = 2;
	/** 服务器登录结果 */
	public static final int MSG_WHAT_LOGIN_RESULT = 3;

	/** TencentQQHelper cancels it when the QQ sign-in fails or is cancelled. */
	public static ProgressDialog progressDialog;

	private SinaWeiboHelper weiboHelper;
	private TencentQQHelper qqHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initTop(getString(R.string.login));

		// Replaced every time a LoginActivity is created, because the static field is shared with
		// TencentQQHelper.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("登录中...");

		// handler is a field initializer, so it already exists when both helpers receive it.
		weiboHelper = new SinaWeiboHelper(this, handler);
		qqHelper = new TencentQQHelper(this, handler);

		findViewById(R.id.weiboLogin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				progressDialog.show();
				weiboHelper.login();
			}
		});
		findViewById(R.id.qqLogin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				progressDialog.show();
				qqHelper.login();
			}
		});
	}

	@Override
	protected void initModel(boolean nightModel)
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded for every request code.
		weiboHelper.authorizeCallBack(requestCode, resultCode, data);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			// Success here means only that the third-party sign-in finished; the server login
			// still follows.
			if(msg.what == MSG_WHAT_LOGIN_SUCCESS)
			{
				// The helper has saved the signed-in account; the server login runs off the main
				// thread.
				new Thread(new Runnable() {
					@Override
					public void run()
					{
						// The worker gets its own Looper and schedules its quit before loop(),
						// which blocks until then.
						Looper.prepare();
						Message message = new Message();
						message.obj = UserModel.login(LoginActivity.this);
						message.what = MSG_WHAT_LOGIN_RESULT;
						handler.sendMessage(message);
						ThreadUtil.quitLooperLater();
						Looper.loop();
					}
				}).start();
			}
			else if(msg.what == MSG_WHAT_LOGIN_FAILURE)
			{
				progressDialog.cancel();
				ToastUtil.displayTextShort(LoginActivity.this, "登录失败");
			}
			else if(msg.what == MSG_WHAT_LOGIN_RESULT)
			{
				// The dialog is dismissed whatever the server answered.
				progressDialog.cancel();
				// UserModel.login gives null when the server refused the login.
				if(msg.obj == null)
				{
					ToastUtil.displayTextShort(LoginActivity.this, "登录失败");
				}
				else
				{
					ToastUtil.displayTextShort(LoginActivity.this, "登录成功");
					finish();
				}
			}
		}
	};
}
