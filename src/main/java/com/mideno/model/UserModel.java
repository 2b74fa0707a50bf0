/*
 * Keeps the current user as one JSON string in preferences under USER_INFO_KEY and syncs it with
 * the server. getUser parses that string and save writes it back whole. The network methods each
 * read the stored user, call an endpoint at the configured base URL, and only on success change
 * fields and save, so a failed call leaves the stored record as it was. logout and hasLogin make
 * no request and work on the stored copy alone.
 */
package com.mideno.model;

import android.content.Context;
import android.util.Log;

import com.mideno.common.Config;
import com.mideno.common.PreferencesConstants;
import com.mideno.common.URLConstants;
import com.mideno.entity.User;
import com.mideno.enums.UserType;
import com.mideno.helper.QQTokenKeeper;
import com.mideno.helper.TencentQQToken;
import com.mideno.helper.WeiboTokenKeeper;
import com.mideno.util.HttpResult;
import com.mideno.util.HttpUtil;
import com.mideno.util.JsonUtil;
import com.mideno.util.LogUtil;
import com.mideno.util.StringUtil;
import com.mideno.util.Util;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.winupon.andframe.bigapple.utils.Validators;
import com.winupon.andframe.bigapple.utils.sharepreference.helper.Types;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserModel {
	
	/**
	 * Sends the platform as its decimal string; an IOException is only logged, so the caller gets
	 * no sign of failure.
	 */
	public static void share(Context context,String contentId,int platform){
		String url = Config.getBaseUrl(context) + URLConstants.SHARE_URL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("contentId", contentId);
		params.put("platform", platform+"");
		try{
			HttpUtil.requestURL(url, params,Util.buildStaticHeaders(context));
		}catch (IOException e) {
			LogUtil.error(e);
		}
	}
	
	public static User getUser(Context context){
		// With nothing stored the default "{}" parses to a User whose strings are empty, userType
		// is 0 and hasNewMessage is false.
		String userInfo = (String)PreferenceModel.instance(context).getSystemProperties(PreferencesConstants.USER_INFO_KEY, "{}", Types.STRING);
		User user = null;
		try {
			user = buildUser(userInfo);
		} catch (JSONException e) {
			LogUtil.error(e);
		}
		// Null only when the stored string is not valid JSON.
		return user;
	}
	
	/**
	 * Each key missing from the JSON falls back to the default given beside it, so older records
	 * with fewer keys still load.
	 */
	private static User buildUser(String userInfo) throws JSONException{
		User user = new User();
		JSONObject obj = new JSONObject(userInfo);
		user.setAccount(JsonUtil.getString(obj, "account", ""));
		user.setHeadUrl(JsonUtil.getString(obj, "headUrl", ""));
		user.setNickName(JsonUtil.getString(obj, "nickName",""));
		user.setToken(JsonUtil.getString(obj, "token", ""));
		user.setUserId(JsonUtil.getString(obj, "userId",""));
		user.setUserType(JsonUtil.getInt(obj, "userType", 0));
		user.setVisitorId(JsonUtil.getString(obj, "visitorId",""));
		
		user.setBindingWeiboToken(JsonUtil.getString(obj, "bindingWeiboToken",""));
		user.setBindingWeiboUid(JsonUtil.getString(obj, "bindingWeiboUid", ""));
		user.setBindingWeiboExpiresTime(JsonUtil.getLong(obj, "bindingWeiboExpiresTime", 0));
		user.setBindingWeiboNickName(JsonUtil.getString(obj, "bindingWeiboNickName", ""));
		
		user.setHasNewMessage(JsonUtil.getBoolean(obj, "hasNewMessage", false));
		return user;
	}
	
	public static void save(Context context,User user){
		// Replaces the whole stored record, so callers must pass a fully read user or fields are
		// lost.
		PreferenceModel.instance(context).saveSystemProperties(PreferencesConstants.USER_INFO_KEY, JsonUtil.toJSON(user).toString(), Types.STRING);
	}

	
	/**
	 * Sends oauthFrom "2", the same code login reads as the Weibo binding; on success it clears
	 * token, uid and expiry but keeps bindingWeiboNickName.
	 */
	public static boolean unbindingWeibo(Context context){
		String url =  Config.getBaseUrl(context) + URLConstants.UNBINDING_URL;
		
		User user = UserModel.getUser(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", user.getUserId());
		params.put("oauthFrom", "2");
		HttpResult result = HttpUtil.requestURLForJson(url, params,Util.buildStaticHeaders(context));
		if(!result.isSuccess()){
			LogUtil.debug("解绑失败，返回【"+result.getStatusMessage()+"】");
			return false;
		}else{
			user.setBindingWeiboToken("");
			user.setBindingWeiboUid("");
			user.setBindingWeiboExpiresTime(0L);
			UserModel.save(context, user);
			return true;
		}
	}

	public static boolean bindingWeibo(Context context,String bindingWeiboNickName){
		String url =  Config.getBaseUrl(context) + URLConstants.BINDING_URL;
		
		User user = UserModel.getUser(context);
		 // The values bound and then saved locally come from the stored Weibo token, not from the
		 // server's reply.
		 Oauth2AccessToken accessToken = WeiboTokenKeeper.readAccessToken(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", user.getUserId());
		params.put("oauthFrom", "2");
		params.put("openId", accessToken.getUid());
		params.put("token", accessToken.getToken());
		// The expiry long goes as its decimal string, e.g. 1700000000000 becomes "1700000000000".
		params.put("tokenTime", accessToken.getExpiresTime()+"");
		params.put("nickName", bindingWeiboNickName);
		
		HttpResult result = HttpUtil.requestURLPostForJson(url, params,Util.buildStaticHeaders(context));
		if(!result.isSuccess()){
			LogUtil.debug("绑定失败，返回【"+result.getStatusMessage()+"】");
			return false;
		}else{
			user.setBindingWeiboToken(accessToken.getToken());
			user.setBindingWeiboUid(accessToken.getUid());
			user.setBindingWeiboExpiresTime(accessToken.getExpiresTime());
			user.setBindingWeiboNickName(bindingWeiboNickName);
			UserModel.save(context, user);
			return true;
		}
	}
	
	
	/**
	 * Returns null on failure without touching the stored user; on success merges the reply into
	 * the stored user, saves it and returns it.
	 */
	public static User login(Context context){
		String url =  Config.getBaseUrl(context) + URLConstants.LOGIN_URL;
		User user = UserModel.getUser(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("openId", user.getAccount());
		params.put("figureurl", user.getHeadUrl());
		// HttpUtil encodes each value, so the nickName goes as it is.
		params.put("nickName",user.getNickName());
		
		// Only QQ and Sina user types send token and tokenTime; any other type sends the profile
		// fields alone.
		if(user.getUserType()==UserType.QQ_USER){
			TencentQQToken qqToken = QQTokenKeeper.readAccessToken(context);
			params.put("token", qqToken.getAccess_token());
			params.put("tokenTime", qqToken.getExpires_in());
		}else if(user.getUserType()==UserType.SINA_USER){
			 Oauth2AccessToken accessToken = WeiboTokenKeeper.readAccessToken(context);
			params.put("token", accessToken.getToken());
			params.put("tokenTime", accessToken.getExpiresTime()+"");
		}
		
		Map<String, String> headers = Util.buildStaticHeaders(context);
		// userType goes as a request header, not a parameter.
		headers.put("userType", user.getUserType()+"");
		
		HttpResult result = HttpUtil.requestURLForJson(url, params,headers);
		if(!result.isSuccess()){
			Log.e("UserModle", result.getStatusMessage());
			LogUtil.debug("登录失败");
			return null;
		}else {
			JSONObject obj = result.getData();
			user.setUserId(JsonUtil.getString(obj, "userid",""));
			// The stored head URL is the fallback, so it is kept when the reply has no figureurl.
			user.setHeadUrl(JsonUtil.getString(obj, "figureurl", user.getHeadUrl()));
			
			// Only entries with oauthFrom 2 fill the Weibo fields, a later one overwriting an
			// earlier; with none, the previously stored binding stays.
			JSONArray bindings = JsonUtil.getJSONArray(obj, "oauthBindingList");
			for(int i=0; i< bindings.length(); i++){
				JSONObject binding;
				try {
					binding = (JSONObject)bindings.get(i);
				} catch (JSONException e) {
					continue;
				}
				int weiboType = JsonUtil.getInt(binding, "oauthFrom", 0);
				if(weiboType==2){
					user.setBindingWeiboUid(JsonUtil.getString(binding, "openId", ""));
					user.setBindingWeiboToken(JsonUtil.getString(binding, "token", ""));
					user.setBindingWeiboExpiresTime(JsonUtil.getLong(binding, "tokenTime", 0l));
				}
			}
			
			String nickName = JsonUtil.getString(obj, "nickName", "");
			// An empty nickName in the reply keeps the local one.
			if(!Validators.isEmpty(nickName)){
				user.setNickName(nickName);
			}
			
			int isNewComment = JsonUtil.getInt(obj, "isNewComment", 0);
			// Only the value 1 counts as new here, while checkMessage treats any nonzero value as
			// new.
			user.setHasNewMessage(isNewComment==1);
			
			UserModel.save(context, user);
			return user;
		}
	}
	
	/**
	 * Clears identity and Weibo binding and sets VISITOR, but token, visitorId and
	 * bindingWeiboNickName stay in the saved record.
	 */
	public static void logout(Context context){
		User user = UserModel.getUser(context);
		user.setUserId("");
		user.setNickName("");
		user.setHeadUrl("");
		user.setAccount("");
		user.setUserType(UserType.VISITOR);
		user.setBindingWeiboToken("");
		user.setBindingWeiboUid("");
		user.setBindingWeiboExpiresTime(0L);
		user.setNickName("");
		user.setHasNewMessage(false);
		UserModel.save(context, user);
	}
	
	public static boolean feedback(Context context,String content){
		String url =  Config.getBaseUrl(context) + URLConstants.FEEDBACK_URL;
		 
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		HttpResult result = HttpUtil.requestURLPostForJson(url, params,Util.buildStaticHeaders(context));
		if(!result.isSuccess()){
			LogUtil.error("反馈失败，返回【"+result.getStatusMessage()+"】");
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * On a nonzero isNewComment sets and saves the flag; zero returns false without clearing a
	 * flag already saved.
	 */
	public static boolean checkMessage(Context context){
		String url =  Config.getBaseUrl(context) + URLConstants.MESSAGE_CHECK_URL;
		
		HttpResult result = HttpUtil.requestURLForJson(url, null,Util.buildStaticHeaders(context));
		if(!result.isSuccess()){
			LogUtil.error("检查消息失败，返回【"+result.getStatusMessage()+"】");
			return false;
		}else{
			JSONObject data =result.getData();
			int isNewComment = JsonUtil.getInt(data, "isNewComment", 0);
			if(isNewComment!=0){
				User user = UserModel.getUser(context);
				user.setHasNewMessage(true);
				UserModel.save(context, user);
				return true;
			}else {
				return false;
			}
		}
	}
	
	public static boolean hasLogin(Context context){
		User user = UserModel.getUser(context);
		// Logged in means a non-empty userId, which login sets from the reply and logout clears.
		return !StringUtil.isEmpty(user.getUserId());
	}
	
}
