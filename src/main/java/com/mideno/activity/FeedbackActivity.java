/*
 * Sends free-text feedback to the server. The top bar's submit button calls onClick, which rejects
 * empty text and then runs UserModel.feedback on a new thread. The worker posts the Boolean result
 * to handler, which shows a toast on the main thread and closes the screen only on success.
 */
package com.mideno.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.mideno.R;
import com.mideno.model.UserModel;
import com.mideno.util.StringUtil;
import com.mideno.util.ThreadUtil;
import com.mideno.util.ToastUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Tags the one kind of message that handler acts on.
	 */
	private static final int MSG_WHAT_FEEDBACK_RESULT = 1;

	private EditText contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initTop(getString(R.string.settingFeedback), getString(R.string.topBarSubmit), this);
		contentText = (EditText) findViewById(R.id.feedbackContent);
	}

	@Override
	protected void initModel(boolean nightModel)
	{
	}

	@Override
	public void onClick(View v)
	{
		final String content = contentText.getText().toString();
		if(StringUtil.isEmpty(content))
		{
			ToastUtil.displayTextShort(this, "请填写反馈内容");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// The worker needs its own Looper for loop(). quitLooperLater is called before
				// loop() because loop() blocks until the looper quits.
				Looper.prepare();
				Message message = new Message();
				// Runs on the worker. handleMessage casts this result to Boolean.
				message.obj = UserModel.feedback(FeedbackActivity.this, content);
				message.what = MSG_WHAT_FEEDBACK_RESULT;
				handler.sendMessage(message);
				ThreadUtil.quitLooperLater();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so the worker's messages are handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == MSG_WHAT_FEEDBACK_RESULT)
			{
				if((Boolean) msg.obj)
				{
					ToastUtil.displayTextShort(FeedbackActivity.this, "反馈成功，谢谢！");
					finish();
				}
				else
				{
					ToastUtil.displayTextShort(FeedbackActivity.this, "反馈失败");
				}
			}
		}
	};
}
