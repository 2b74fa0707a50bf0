/*
 * Wraps the Weibo SDK for login, sharing and status posting on behalf of one screen. login
 * authorizes through an SsoHandler, and the host activity must pass onActivityResult data to
 * authorizeCallBack for AuthListener to fire. A valid token is stored in WeiboTokenKeeper, then
 * users/show is queried and UserRequestListener either saves the local user or, after
 * setBinding(true), passes the Weibo user to the handler. share runs on a worker Looper thread and
 * picks a multi or single message from the client's reported API level. Results reach the optional
 * handler as Message codes, or otherwise become toasts or a MainActivity start.
 */
package com.mideno.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mideno.activity.BaseActivity;
import com.mideno.activity.LoginActivity;
import com.mideno.activity.MainActivity;
import com.mideno.entity.Share;
import com.mideno.enums.UserType;
import com.mideno.model.UserModel;
import com.mideno.util.BitmapUtil;
import com.mideno.util.LogUtil;
import com.mideno.util.StringUtil;
import com.mideno.util.ThreadUtil;
import com.mideno.util.ToastUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.Utility;
import com.winupon.andframe.bigapple.utils.ToastUtils;

public class SinaWeiboHelper {
	/**
	 * Must be an Activity for login, which casts it; the share and token calls only need a
	 * Context.
	 */
	private Context context;
	private WeiboAuth weiboAuth;
	/**
	 * May be null; every result branch checks it and falls back to a toast or to starting
	 * MainActivity.
	 */
	private Handler handler;
	/**
	 * Stays null until login runs, so authorizeCallBack does nothing if called earlier.
	 */
	private SsoHandler ssoHandler;
	public static final String SCOPE = "email";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	/**
	 * 是否绑定
	 */
	private boolean binding = false;
	/**
	 * Replaced by each text-only shareComment call; nothing else reads it.
	 */
	private com.sina.weibo.sdk.openapi.StatusesAPI statusesAPI;
	public static  final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	/**
	 * The key, redirect URL and scope are fixed into one WeiboAuth here and reused by every login
	 * call on this helper.
	 */
	public SinaWeiboHelper(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		weiboAuth = new WeiboAuth(context, APP_KEY, REDIRECT_URL, SCOPE);
	}

	public void share(final Share share, final com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken) {
		// A new thread per call keeps the synchronous bitmap download in the send helpers off the
		// calling thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The toasts shown on this thread need a Looper, so one is prepared before any UI
				// call.
				Looper.prepare();
				// 创建微博 SDK 接口实例，并注册到微博
				IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, APP_KEY);
				mWeiboShareAPI.registerApp();
				
				// With no supporting client, only the toast is shown and no request is sent.
				if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
					ToastUtil.displayTextShort(context, "不支持");
				} else {
					LogUtil.error("imageUrl=" + share.getImage());
					int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
					// The threshold splits the two request types: a client reporting 10351 or
					// above gets the multi message, and one reporting 10350 gets the single one.
					if (supportApi >= 10351) {
						shareMultiMessage(mWeiboShareAPI, share);
					} else {
						shareSingleMessage(mWeiboShareAPI, share);
					}
				}
				// Looper.loop blocks until the looper is quit, so the quit is requested first;
				// loop then keeps the thread alive long enough to process queued work such as the
				// toast.
				ThreadUtil.quitLooperLater();
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * @see #shareSingleMessage
	 */
	public static void shareMultiMessage(IWeiboShareAPI mWeiboShareAPI, Share share) {
		// Downloads on the calling thread; a null result drops the image object and the webpage
		// thumbnail but still sends the text and webpage.
		Bitmap bitmap = BitmapUtil.getHttpBitmap(share.getImage());
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		
		// The text object carries only the title; the content goes into the webpage description.
		TextObject textObject = getTextObj(share);
		weiboMessage.textObject = textObject;

		if (bitmap != null) {
			ImageObject imageObject = getImageObj(bitmap);
			weiboMessage.imageObject = imageObject;
		}

		// The same bitmap, when present, serves as both the standalone image and the webpage
		// thumbnail.
		WebpageObject mediaObject = getWebpageObj(share, bitmap);
		weiboMessage.mediaObject = mediaObject;

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * @see #shareMultiMessage
	 */
	public static void shareSingleMessage(IWeiboShareAPI mWeiboShareAPI, Share share) {
		// Same blocking download as the multi path, so this must also run off the main thread.
		Bitmap bitmap = BitmapUtil.getHttpBitmap(share.getImage());
		
		// 1. 初始化微博的分享消息
		// 用户可以分享文本、图片、网页、音乐、视频中的一种
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = getTextObj(share);

		if (bitmap != null) {
			weiboMessage.mediaObject = getImageObj(bitmap);
		}

		weiboMessage.mediaObject = getWebpageObj(share, bitmap);

		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		
		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private static TextObject getTextObj(Share share) {
		TextObject textObject = new TextObject();
		textObject.text = share.getTitle();
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private static ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private static WebpageObject getWebpageObj(Share share, Bitmap bitmap) {
		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID on each call, so two shares of the same item get different identifiers.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = share.getTitle();
		mediaObject.description = share.getContent();
		// 设置 Bitmap 类型的图片到网页对象里
		if (bitmap != null) {
			mediaObject.setThumbImage(bitmap);
		}
		mediaObject.actionUrl = share.getUrl();
		// Fixed text, the same for every share regardless of its content.
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	/**
	 * Posts a status asynchronously: an imageUrl that StringUtil.isEmpty accepts sends text only
	 * through StatusesAPI, anything else POSTs status, image URL and token to upload_url_text.
	 * Both paths return before the request finishes, and a failure is only logged.
	 */
	public void shareComment(final String content, final String imageUrl, final com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken) {
		if(StringUtil.isEmpty(imageUrl)) {
			statusesAPI = new com.sina.weibo.sdk.openapi.StatusesAPI(accessToken);
			statusesAPI.update(content, null, null, new StatusRequestListener());
		} else {
			WeiboParameters params = new WeiboParameters();
			// The raw AsyncWeiboRunner call is given no token object, so the token travels as the
			// access_token form field.
			params.put("access_token", accessToken.getToken());
			params.put("status", content);
			params.put("url", imageUrl);
			String url = "https://api.weibo.com/2/statuses/upload_url_text.json";
			AsyncWeiboRunner.requestAsync(url, params, "POST", new RequestListener() {
				@Override
				public void onComplete(String response) {
					
				}
				@Override
				public void onWeiboException(WeiboException e) {
					LogUtil.error(e.getMessage(), e);
				}
			});
		}
	}
	
	/**
	 * Only the locally stored token is cleared; the shown code makes no server-side revoke call.
	 */
	public void logout() {
		WeiboTokenKeeper.clear(context);
	}
	
	public void login() {
		// Throws ClassCastException when the helper was built with a non-Activity context; the
		// handler is kept so authorizeCallBack can forward the result.
		ssoHandler = new SsoHandler((Activity)context, weiboAuth);
		ssoHandler.authorize(new AuthListener());
	}
	
	/**
	 * Call from the host's onActivityResult with its arguments unchanged so an SSO authorization
	 * can finish.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 微博认证授权回调类。
	 * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
	 *    该回调才会被执行。
	 * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
	 * 当授权成功后，请保存该 access_token、expires_in、uid 等信息到 SharedPreferences 中。
	 */
	private class AuthListener implements WeiboAuthListener {
		
		@Override
		public void onComplete(Bundle values) {
			com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
			// A null or expired token counts as failure, so nothing is stored and no user lookup
			// starts.
			if (accessToken != null && accessToken.isSessionValid()) {
				// Must be written before the user lookup, because UserRequestListener reads the uid
				// back from WeiboTokenKeeper.
				WeiboTokenKeeper.writeAccessToken(context, accessToken);
				
				UsersAPI usersAPI = new UsersAPI(accessToken);
				// Long.parseLong throws NumberFormatException if the uid string is not a decimal
				// number.
				long uid = Long.parseLong(accessToken.getUid());
				// Asynchronous; the reply is handled by UserRequestListener, which decides between
				// binding and saving.
				usersAPI.show(uid, new UserRequestListener());
			} else {
				sendLoginFailureMessage("鉴权失败");
			}
		}
		
		@Override
		public void onWeiboException(WeiboException e) {
			// SDK errors, cancellation and invalid tokens all share the same failure path.
			sendLoginFailureMessage(e.getMessage());
		}
		
		@Override
		public void onCancel() {
			sendLoginFailureMessage("取消授权");
		}
		
	}
	
	private void sendLoginFailureMessage(String message) {
		// With a handler only MSG_WHAT_LOGIN_FAILURE is sent; the message text reaches the user
		// only on the toast path.
		if(handler == null) {
			ToastUtils.displayTextShort(context, message);
		} else {
			Message msg = new Message();
			msg.what = LoginActivity.MSG_WHAT_LOGIN_FAILURE;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Handles the users/show reply. In binding mode the Weibo user goes to the handler as
	 * MSG_WHAT_BINDING and nothing is saved, and obj is null when parsing failed. Otherwise the
	 * local user is updated and marked SINA_USER.
	 */
	private class UserRequestListener implements RequestListener {
		
		@Override
		public void onComplete(String response) {
			// An empty reply is ignored, so neither a success nor a failure message is sent.
			if (!TextUtils.isEmpty(response)) {
				// 调用 User#parse 将JSON串解析成User对象
				User weiboUser = User.parse(response);
				if (weiboUser == null) {
					if(binding) {
						if(handler != null) {
							Message msg = new Message();
							msg.obj = weiboUser;
							msg.what = BaseActivity.MSG_WHAT_BINDING;
							handler.sendMessage(msg);
						}
					} else {
						// Outside binding the raw reply text becomes the failure text, which the
						// user sees only on the toast path.
						sendLoginFailureMessage(response);
					}
				} else {
					if(binding) { //绑定操作
						if(handler != null) {
							Message msg = new Message();
							msg.obj = weiboUser;
							msg.what = BaseActivity.MSG_WHAT_BINDING;
							handler.sendMessage(msg);
						}
					} else {
						// Updates the stored local user in place instead of creating one, so
						// fields not set here keep their old values.
						com.mideno.entity.User user = UserModel.getUser(context);
						user.setNickName(weiboUser.screen_name);
						user.setHeadUrl(weiboUser.avatar_large);
						user.setAccount(WeiboTokenKeeper.readAccessToken(context).getUid());
						user.setUserType(UserType.SINA_USER);
						UserModel.save(context, user);
						
						// Success is reported either to the handler or, without one, by opening
						// MainActivity directly from the context.
						if(handler != null) {
							Message msg = new Message();
							msg.what = LoginActivity.MSG_WHAT_LOGIN_SUCCESS;
							handler.sendMessage(msg);
						} else {
							Intent intent = new Intent(context, MainActivity.class);
							context.startActivity(intent);
						}
					}
				}
			}
		}
		
		@Override
		public void onWeiboException(WeiboException e) {
			// Lookup errors only show a long toast of the parsed ErrorInfo; no login failure
			// message is sent to the handler.
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			Toast.makeText(context, info.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Listener for the text-only shareComment path; errors are parsed into ErrorInfo and logged
	 * with the exception.
	 */
	private class StatusRequestListener implements RequestListener {
		
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				if (response.startsWith("{\"created_at\"")) {
				}
			}
		}
		
		@Override
		public void onWeiboException(WeiboException e) {
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			LogUtil.error(info.toString(), e);
		}
		
	}

	/**
	 * Set before login so the users/show reply goes to the handler for binding instead of
	 * replacing the saved user.
	 */
	public void setBinding(boolean binding) {
		this.binding = binding;
	}

}
