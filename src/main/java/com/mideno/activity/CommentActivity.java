/*
 * Lets the user write a comment, pick one of two opposing options (red for recommend, blue for
 * oppose) and optionally share it to Sina Weibo. onCreate builds the option and share controls;
 * the top-bar submit button calls onClick, which validates input and then posts the comment on a
 * worker thread. If sharing is on but the stored Weibo token is not valid, submit starts a login
 * instead. The login result reaches handler, bindingWeibo binds the account off the UI thread, and
 * bindingWeiboResult updates the share icon. Selection state for both options and the share toggle
 * is kept in the ImageView tags as booleans.
 */
package com.mideno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mideno.R;
import com.mideno.entity.Setting;
import com.mideno.entity.User;
import com.mideno.helper.SinaWeiboHelper;
import com.mideno.model.CommentModel;
import com.mideno.model.SettingModel;
import com.mideno.model.UserModel;
import com.mideno.util.StringUtil;
import com.mideno.util.ThreadUtil;
import com.mideno.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.winupon.andframe.bigapple.utils.Validators;

/**
 * 评论
 */
public class CommentActivity extends BaseActivity implements OnClickListener
{
	private EditText contentText;
	private LinearLayout commentOptionRedLayout;
	/** 反对的布局 */
	private LinearLayout commentOptionBlueLayout;
	/** 红色推荐或blue反对图标 */
	private ImageView redImage, blueImage;
	/** blue反对选项 */
	private String blueOption;
	/** red推荐选项 */
	private String redOption;
	/** 评论提交保存类型 0为反对，1为推荐 */
	private int optionType;
	/** 内容主键id */
	private String contentId;
	/** 标题 */
	private String title;
	/** 分享的地址 */
	private String wapUrl;
	/** 评论内容 */
	private String content;
	/** 提交评论返回的评论主键id */
	private String commentId;
	/** 分享的图片存放路径 */
	private String imagePath;
	
	/**
	 * Its tag holds whether sharing to Weibo is on; onClick reads it with toString, so it relies
	 * on a tag already being set.
	 */
	private ImageView commentShareSinaImg;
	/** 是否已点击了绑定 */
	private boolean clickBinding;
	/**
	 * 新浪微博登录帮助类
	 */
	private SinaWeiboHelper weiboHelper;
	/**是否正在提交状态*/
	private boolean submitting;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		// Passing this makes the submit button on the top bar call onClick below.
		initTop(getString(R.string.comment), getString(R.string.topBarSubmit), this);
		contentText = (EditText) findViewById(R.id.commentContent);
		initOption();
		initShare();
	}
	
	@Override
	protected void initModel(boolean nightModel)
	{
	}

	@Override
	public void onClick(View v)
	{
		// Blocks a second submit while the worker thread from a previous tap is still waiting on
		// CommentModel.add.
		if(submitting)
		{
			ToastUtil.displayTextShort(this, "提交中...");
			return;
		}
		content = contentText.getText().toString();
		if(Validators.isEmpty(content))
		{
			submitting = false;
			ToastUtil.displayTextLong(this, "请填写评论内容");
			return;
		}
		// Both tags false means neither option was tapped yet; initOption's listeners keep at most
		// one of them true.
		if(!Boolean.parseBoolean(redImage.getTag().toString()) && !Boolean.parseBoolean(blueImage.getTag().toString()) )
		{
			submitting = false;
			ToastUtil.displayTextLong(this, "请选择你的观点");
			return;
		}
		final boolean shareToWeibo = Boolean.parseBoolean(commentShareSinaImg.getTag().toString());
		if(shareToWeibo)
		{
			//验证新浪微博是否已登录
			Oauth2AccessToken accessToken = buildWeiboToken();
			// With an invalid token the comment is not posted; the user logs in and must tap
			// submit again.
			if(!accessToken.isSessionValid())
			{
				clickBinding = false;
				weiboHelper.login();
				return;
			}
		}
		submitting = true;
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// Looper.prepare lets the Toast calls below be made from this worker thread, and
				// Looper.loop then runs its queue.
				Looper.prepare();
				// Red selected gives 1, otherwise 0; blue must be selected here since the check
				// above rejected neither.
				optionType = Boolean.parseBoolean(redImage.getTag().toString()) ? 1 : 0;
				commentId = CommentModel.add(CommentActivity.this, contentId, content, optionType);
				submitting = false;
				// An empty id from CommentModel.add is treated as a failed submit, and the screen
				// stays open so the user can retry.
				if(StringUtil.isEmpty(commentId))
				{
					ToastUtil.displayTextLong(CommentActivity.this, "评论失败!");
				}
				else
				{
					//如果新浪微博分享已选中，就分享到新浪微博
					if(shareToWeibo)
					{
						// A new helper with no handler is used here, so this share reports nothing
						// back through handler.
						SinaWeiboHelper weiboHelper = new SinaWeiboHelper(CommentActivity.this, null);
						weiboHelper.shareComment(buildWeiboContent(optionType), imagePath, buildWeiboToken());
					}
					commentSuccess(); //提交成功后处理方法
				}
				ThreadUtil.quitLooperLater();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * 初始化分享信息
	 */
	private void initShare()
	{
		// Login results come back through this handler as MSG_WHAT_BINDING.
		weiboHelper = new SinaWeiboHelper(this, handler);
		// Weibo is linked to this account at once here, before any share is attempted.
		weiboHelper.setBinding(true);
		commentShareSinaImg = (ImageView) findViewById(R.id.commentShareSinaImg);
		Setting setting = SettingModel.getSetting(this);
		User user = getLoginUser();
		// Sharing starts switched on only if the user already has a bound token and the
		// share-comment setting is on; otherwise the tag keeps its initial value.
		if(!Validators.isEmpty(user.getBindingWeiboToken()) && setting.getShareComment())
		{
			commentShareSinaImg.setTag(true);
			commentShareSinaImg.setImageDrawable(getResources().getDrawable(R.drawable.comment_share_sina));
		}
		
		commentShareSinaImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Without a bound Weibo uid, tapping the icon starts a login instead of toggling,
				// and bindingWeiboResult turns sharing on afterwards.
				if(Validators.isEmpty(getLoginUser().getBindingWeiboUid()))
				{
					clickBinding = true;
					weiboHelper.login();
					return;
				}
				boolean flag = Boolean.parseBoolean(commentShareSinaImg.getTag().toString());
				if(flag)
				{
					commentShareSinaImg.setTag(false);
					commentShareSinaImg.setImageDrawable(getResources().getDrawable(R.drawable.comment_share_sina_disable));
				}
				else
				{
					commentShareSinaImg.setTag(true);
					commentShareSinaImg.setImageDrawable(getResources().getDrawable(R.drawable.comment_share_sina));
				}
			}
		});
	}
	
	/**
	 * 微博登录成功回调，获得微博用户信息
	 */
	private void bindingWeibo(Object object)
	{
		if(object == null)
		{
			ToastUtil.displayTextLong(this, "绑定失败");
		}
		else
		{
			// Binding calls UserModel on a worker thread, and its result is posted back to handler
			// so bindingWeiboResult runs on the UI thread.
			final com.sina.weibo.sdk.openapi.models.User weiboUser = (com.sina.weibo.sdk.openapi.models.User) object;
			//绑定新浪微博帐号
			new Thread(new Runnable() {
				@Override
				public void run()
				{
					Looper.prepare();
					Message message = new Message();
					message.obj = UserModel.bindingWeibo(CommentActivity.this, weiboUser.screen_name);
					// MSG_WHAT_BINDING_RESULT is handled by bindingWeiboResult on the UI thread.
					message.what = MSG_WHAT_BINDING_RESULT;
					handler.sendMessage(message);
					ThreadUtil.quitLooperLater();
					Looper.loop();
				}
			}).start();
		}
	}
	
	/**
	 * 绑定新浪微博帐号结果处理
	 */
	private void bindingWeiboResult(Object object)
	{
		//绑定失败
		if(object == null)
		{
			ToastUtil.displayTextLong(this, "绑定失败");
		}
		else
		{
			// The binding result counts as success only if its string form parses as true; any
			// other value shows the failure toast.
			boolean flag = Boolean.parseBoolean(object.toString());
			if(!flag)
			{
				ToastUtil.displayTextLong(this, "绑定失败");
			}
			else
			{
				if(clickBinding)
				{
					commentShareSinaImg.setTag(true);
					commentShareSinaImg.setImageDrawable(getResources().getDrawable(R.drawable.comment_share_sina));
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if(weiboHelper != null)
		{
			// The Weibo login reports back through activity results, so they are forwarded to the
			// helper, which then posts to handler.
			weiboHelper.authorizeCallBack(requestCode, resultCode, intent);
		}
	}

	/**
	 * Created in a field initializer on the thread that builds the activity, so its messages run
	 * on the UI thread; it exists before initShare hands it to the helper.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == MSG_WHAT_BINDING)
			{
				bindingWeibo(msg.obj);
			}
			else if(msg.what == MSG_WHAT_BINDING_RESULT)
			{
				bindingWeiboResult(msg.obj);
			}
		}
	};

	/**
	 * 初始化主题选项
	 */
	private void initOption()
	{
		Bundle bundle = getIntent().getExtras();
		// The caller must supply these extras; a missing bundle makes getExtras return null and
		// onCreate fails here.
		contentId = bundle.getString("contentId");
		title = bundle.getString("title");
		wapUrl = bundle.getString("wapUrl");
		imagePath = bundle.getString("imagePath");
		blueOption = bundle.getString("blue");
		redOption = bundle.getString("red");
		
		TextView red = (TextView) findViewById(R.id.commentOptionRed);
		red.setText(redOption);

		redImage = (ImageView) findViewById(R.id.commentOptionRedImg);
		commentOptionRedLayout = (LinearLayout) findViewById(R.id.commentOptionRedLayout);
		commentOptionRedLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				boolean flag = Boolean.parseBoolean(redImage.getTag().toString());
				//处于未选择状态下，执行选择操作
				if(!flag)
				{
					redImage.setTag(true);
					redImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_red));
					blueImage.setTag(false);
					blueImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_blue_none));
				}
			}
		});

		TextView blue = (TextView) findViewById(R.id.commentOptionBlue);
		blue.setText(blueOption);

		blueImage = (ImageView) findViewById(R.id.commentOptionBlueImg);
		commentOptionBlueLayout = (LinearLayout) findViewById(R.id.commentOptionBlueLayout);
		commentOptionBlueLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				boolean flag = Boolean.parseBoolean(blueImage.getTag().toString());
				//处于未选择状态下，执行选择操作
				if(!flag)
				{
					blueImage.setTag(true);
					blueImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_blue));
					redImage.setTag(false);
					redImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_red_none));
				}
			}
		});
	}

	
	/**
	 * 提交评论成功后相关处理，并将数据返回给上一个界面处理
	 */
	private void commentSuccess()
	{
		ToastUtil.displayTextShort(this, "评论成功!");
		Intent backIntent = new Intent();
		// The caller gets the submitted text, the 1/0 option, and the ids of the content and of
		// the new comment; finish is called here on the worker thread.
		backIntent.putExtra("content", content);
		backIntent.putExtra("optionType", optionType);
		backIntent.putExtra("contentId", contentId);
		backIntent.putExtra("commentId", commentId);
		setResult(RESULT_OK, backIntent);
		CommentActivity.this.finish();
	}
	
	/**
	 * 构建新浪微博Token
	 */
	public Oauth2AccessToken buildWeiboToken()
	{
		// Assembled from the bound uid, token and expiry stored on the logged-in user; onClick
		// uses isSessionValid on it to decide whether to log in first.
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		User user = getLoginUser();
		accessToken.setUid(user.getBindingWeiboUid());
		accessToken.setToken(user.getBindingWeiboToken());
		accessToken.setExpiresTime(user.getBindingWeiboExpiresTime());
		return accessToken;
	}
	
	/**
	 * 构建分享内容
	 * @param optionType 评论类型，1为red，0为blue
	 */
	private String buildWeiboContent(int optionType)
	{
		// For example, content "Good", optionType 1, redOption "Yes", title "T" and no wapUrl give
		// "Good//我投票给了“Yes”（T）".
		String optionStr = optionType == 1 ? redOption : blueOption;
		String shareContent = content;
		shareContent += "//我投票给了“"+optionStr+"”";
		shareContent += "（"+title+"）";
		if(wapUrl != null)
		{
			shareContent += "  "+wapUrl;
		}
		return shareContent;
	}
}
