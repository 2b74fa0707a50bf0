/*
 * Wraps the Tencent SDK for QQ login, profile lookup and sharing to QQ or Qzone. login drops any
 * valid session and authorizes again; BaseUIListener casts each reply to JSONObject and passes it
 * to doComplete, where the token is stored in QQTokenKeeper, a UserInfo is built and getUserInfo
 * copies nickname and avatar into the local user. getUserInfo works only after that login step,
 * because userInfo is assigned there. Both share paths send Bundle parameters and report
 * completion to the optional handler as ShareView.SHARE_SUCCESS.
 */
package com.mideno.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mideno.R;
import com.mideno.activity.LoginActivity;
import com.mideno.activity.MainActivity;
import com.mideno.entity.Share;
import com.mideno.entity.User;
import com.mideno.enums.UserType;
import com.mideno.model.UserModel;
import com.mideno.util.LogUtil;
import com.mideno.util.StringUtil;
import com.mideno.util.ToastUtil;
import com.mideno.view.ShareView;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentQQHelper {
	private Activity activity;
	private Handler handler;
	/**
	 * Its QQToken backs QQShare; the Tencent instance below handles login, Qzone sharing and
	 * logout.
	 */
	private QQAuth qqAuth;
	/**
	 * Null until a login completes, so calling getUserInfo earlier throws NullPointerException.
	 */
	private UserInfo userInfo;
	private Tencent tencent;
	public static final String APP_ID = "YOUR_QQ_APP_ID";
	/** 获取登录用户自己的用户信息 */
	public static final String SCOPE = "get_simple_userinfo";
	
	public TencentQQHelper(Activity activity, Handler handler) {
		this.activity = activity;
        this.handler = handler;
        this.tencent = Tencent.createInstance(APP_ID, activity);
        this.qqAuth = QQAuth.createInstance(APP_ID, activity);
	}
	
	/**
	 * Shares to QQ with a single image URL string; errors become a toast, and completion reaches
	 * the handler only if one was given.
	 */
	public void share(Share share) {
		Bundle params = new Bundle();
		params.putString("title", share.getTitle());
		params.putString("targetUrl", share.getUrl());
		params.putString("summary", share.getContent());
		params.putString("imageUrl", share.getImage());
		params.putString("appName", activity.getString(R.string.app_name));
		params.putInt("req_type", 1);
		QQShare qqShare = new QQShare(activity, qqAuth.getQQToken());
		final IUiListener listener = new IUiListener() {
			
			@Override
			public void onError(UiError e) {
				ToastUtil.displayTextShort(activity, "onError: " + e.errorMessage);
			}
			
			@Override
			public void onComplete(Object response) {
				if(handler != null) {
					Message message = new Message();
					// Both share paths report success as SHARE_SUCCESS; onCancel sends nothing.
					message.what = ShareView.SHARE_SUCCESS;
					handler.sendMessage(message);
				}
			}
			
			@Override
			public void onCancel() {
				
			}
		};
		qqShare.shareToQQ(activity, params, listener);
	}
	
	/**
	 * 分享到qq空间
	 * @param share
	 */
	public void shareToQzone(Share share) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", share.getTitle());
		params.putString("summary", share.getContent());
		params.putString("targetUrl", share.getUrl());
		// Qzone takes its images as a string list; here it holds exactly one entry, which may be
		// null when the share has no image.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(share.getImage());
		params.putStringArrayList("imageUrl", imageUrls);
		tencent.shareToQzone(activity, params, new IUiListener() {
			@Override
			public void onError(UiError e) {
				ToastUtil.displayTextShort(activity, "onError: " + e.errorMessage);
			}
			@Override
			public void onComplete(Object response) {
				if(handler != null) {
					Message message = new Message();
					message.what = ShareView.SHARE_SUCCESS;
					handler.sendMessage(message);
				}
			}
			@Override
			public void onCancel() {
				
			}
		});
	}
	
	/**
	 * Ends the SDK session only if one is valid, but always clears the stored token.
	 */
	public void logout() {
		if(tencent.isSessionValid()) {
			tencent.logout(activity);
		}
		QQTokenKeeper.clear(activity);
	}
	
	public void autoLogin() {
		TencentQQToken qqAccessToken = QQTokenKeeper.readAccessToken(activity);
		long expires = Long.parseLong(qqAccessToken.getExpires_in());
		if(expires > 0L) {
		}
	}
	
	public void login() {
		// Dropping a still-valid session first makes each login call run a fresh authorization.
		if(tencent.isSessionValid()) {
			tencent.logout(activity);
		}
		tencent.login(activity, SCOPE, new BaseUIListener() {
			@Override
			protected void doComplete(JSONObject obj) {
				TencentQQToken token = new TencentQQToken();
				// Fields are read in order, so a missing key leaves the later fields unset; the
				// error is only logged and the partial token is still stored.
				try {
					token.setOpenid(obj.getString("openid"));
					token.setAccess_token(obj.getString("access_token"));
					token.setExpires_in(obj.getString("expires_in"));
				} catch (JSONException e) {
					LogUtil.error(e.getMessage());
				}
				// Written before the profile lookup because getUserInfo reads the openid back from
				// QQTokenKeeper.
				QQTokenKeeper.writeAccessToken(activity, token);
				userInfo = new UserInfo(activity, tencent.getQQToken());
				getUserInfo();
			}
		});
	}
	
	public void getUserInfo() {
		userInfo.getUserInfo(new BaseUIListener() {
			// Overridden empty, so a profile error skips BaseUIListener's dialog cancel and toast
			// and sends nothing.
			@Override
			public void onError(UiError e) {
			}
			@Override
			protected void doComplete(JSONObject obj) {
				try {
					// Edits the stored local user in place; save is the last step in the try, so a
					// missing JSON key leaves the stored user unchanged.
					com.mideno.entity.User user = UserModel.getUser(activity);
					
					user.setNickName(obj.getString("nickname"));
					user.setHeadUrl(obj.getString("figureurl_qq_2"));
					user.setUserType(UserType.QQ_USER);
					user.setAccount(QQTokenKeeper.readAccessToken(activity).getOpenid());
					
					UserModel.save(activity, user);
				} catch (JSONException e) {
					LogUtil.error(e.getMessage());
				}
				if(handler != null) {
					Message msg = new Message();
					msg.what = LoginActivity.MSG_WHAT_LOGIN_SUCCESS;
					handler.sendMessage(msg);
				} else {
					Intent intent = new Intent(activity, MainActivity.class);
					activity.startActivity(intent);
				}
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	
	/**
	 * Casts every onComplete reply to JSONObject, so a reply of another type throws
	 * ClassCastException; subclasses act by overriding doComplete. onError and onCancel cancel the
	 * static LoginActivity.progressDialog, which must therefore be set before this listener is
	 * used.
	 */
	public class BaseUIListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject)response);
		}
		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			LoginActivity.progressDialog.cancel();
			// Falls back to a fixed failure text when the SDK gives an empty error message.
			Toast.makeText(activity, StringUtil.isEmpty(e.errorMessage) ? "登录失败" : e.errorMessage, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			LoginActivity.progressDialog.cancel();
			Toast.makeText(activity, "取消操作", Toast.LENGTH_SHORT).show();
		}
	}
	
}
