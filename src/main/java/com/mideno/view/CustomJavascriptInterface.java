/*
 * A bridge that page scripts reach through one entry point, LLReadJSFunction. It parses a numeric
 * type code and optional JSON parameters, then dispatches to a handler. Handlers open activities,
 * load pages, show toasts, or return data to a JavaScript callback named in the parameters. All
 * handlers share the activity and web view given at construction. Web view work is posted to the
 * UI thread, while activity launches run directly on the calling thread. Replies are loaded as a
 * javascript: URL calling that callback, unknown codes do nothing, and every exception from
 * dispatch is logged.
 */
package com.mideno.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mideno.R;
import com.mideno.activity.BaseActivity;
import com.mideno.activity.CommentActivity;
import com.mideno.activity.CommentsActivity;
import com.mideno.activity.DetailActivity;
import com.mideno.activity.LoginActivity;
import com.mideno.activity.WebActivity;
import com.mideno.entity.Setting;
import com.mideno.entity.User;
import com.mideno.model.ContentModel;
import com.mideno.model.SettingModel;
import com.mideno.model.UserModel;
import com.mideno.util.FileUtil;
import com.mideno.util.JsonUtil;
import com.mideno.util.LogUtil;
import com.mideno.util.StringUtil;
import com.mideno.util.ToastUtil;
import com.mideno.util.Util;
import com.winupon.andframe.bigapple.utils.ToastUtils;
import com.winupon.andframe.bigapple.utils.Validators;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CustomJavascriptInterface {
	private Activity activity;
	private WebView webView;
	
	public CustomJavascriptInterface(Activity activity,WebView webView){
		this.activity = activity;
		this.webView = webView;
	}
	
	/**
	 * functionType must be a decimal string; anything else throws NumberFormatException, which is
	 * caught and logged like any handler failure. An empty functionParam leaves jsonObject null
	 * for the handlers. functionName is only logged. Codes 10, 12 and any others fall to default
	 * and do nothing.
	 */
	@JavascriptInterface
	public void LLReadJSFunction(String functionType,String functionName,String functionParam){
		
		LogUtil.log4jDebug("页面调用JS调用客户端：[functionType:"+functionType+",functionName:"+functionName+",functionParam:"+functionParam+"]");
		
		JSONObject jsonObject = null;
		try {
			if(!Validators.isEmpty(functionParam)){
				jsonObject = new JSONObject(functionParam);
			}
			final int type = Integer.parseInt(functionType);
			switch (type) {
				case 1:
					//打开新的窗口
					openNewPage(jsonObject);					
					break;
				case 2:
					//在当前页面加载网页
					openPage(jsonObject);
					break;
				case 3:
					//显示提示信息
					showMessage(jsonObject);
					break;
				case 4:
					//分享
					showShare(jsonObject);
					break;
				case 5:
					//返回到上一层
					backPage(jsonObject);
					break;
				case 6:
					getRequestHeader(jsonObject);
					break;
				case 7:
					disableSliding(jsonObject);
					break;
				case 8:
					//打开评论页面
					writeComment(jsonObject);
					break;
				case 9:
					getSettingInfo(jsonObject);
					break;
				case 11:
					goLogin();
					break;
				case 13:
					refresh();
					break;
				case 14:
					saveImage(jsonObject);
					break;
				default:
					break;
			}

			
		} catch (Exception e) {
			LogUtil.error("JS调用["+functionType+":"+functionName+":"+functionParam+"]异常",e);
		}
	}
	
	/**
	 * 保存图片
	 * @param jsonObject
	 */
	protected void saveImage(JSONObject jsonObject) {
		// Does nothing without imgUrl. Otherwise it saves on the calling thread and calls back
		// with 1 on success and 2 on failure; a callback "done" becomes javascript:done(1).
		String url = JsonUtil.getString(jsonObject, "imgUrl","");
		if(!StringUtil.isEmpty(url)){
			boolean result = FileUtil.saveFile(activity, url);
			loadOnUiThread("javascript:"+JsonUtil.getString(jsonObject, "callback", "")+"("+(result?1:2)+")", null);
		}
	}

	protected void refresh(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				webView.reload();
			}
		});
	}

	/**
	 * The bridge is called on a thread of the web view's own, while the web view takes calls only
	 * on the UI thread; headers may be null.
	 */
	private void loadOnUiThread(final String url, final Map<String, String> headers) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (headers == null) {
					webView.loadUrl(url);
				} else {
					webView.loadUrl(url, headers);
				}
			}
		});
	}
	
	private void goLogin(){
		Intent intent = new Intent(activity,LoginActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Merges login state, display settings, content ids and every header from buildStaticHeaders
	 * into one JSON object, then hands it to the callback as a single-quoted string.
	 */
	private void getSettingInfo(JSONObject jsonObject){
		Map<String, Object> settingInfo = new HashMap<String, Object>();
		settingInfo.put("hasLogin", !Validators.isEmpty(UserModel.getUser(activity).getUserId()));
		Setting setting = SettingModel.getSetting(activity);
		// On Wi-Fi noImage is always false, so text-only mode applies only off Wi-Fi.
		settingInfo.put("noImage", Util.isWifi(activity)?false:setting.getWordModel());
		settingInfo.put("nightModel", setting.getNightModel());
		settingInfo.put("contentIds", ContentModel.get(activity));
		
		Map<String, String> headers = Util.buildStaticHeaders(activity);
		Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();  
		while (iter.hasNext()) {  
		    Map.Entry<String, String> entry = iter.next();  
		    settingInfo.put(entry.getKey(), entry.getValue());  
		}  
		
		String message = new JSONObject(settingInfo).toString();
		
		if (jsonObject != null
				&& JsonUtil.getBoolean(jsonObject, "debug", false)) {
			ToastUtils.displayTextShort(activity, message);
		}
		
		// 转义后放入单引号JS字符串
		String escaped = message.replace("\\", "\\\\").replace("'", "\\'");
		loadOnUiThread("javascript:"+JsonUtil.getString(jsonObject, "callback", "")+"('"+escaped+"')",Util.buildStaticHeaders(activity));
	}

	/**
	 * Without a stored user id, opens login instead. With no commentId, it writes a new comment:
	 * the counts under red and blue, contentId, decoded wapUrl, title and image go to
	 * CommentActivity, requested with COMMENT_RESULT_CODE. A wapUrl that fails to decode aborts
	 * without opening anything. With a commentId it is a reply, refused when the comment's author
	 * is the current user.
	 */
	private void writeComment(JSONObject jsonObject) {
		User user = UserModel.getUser(activity);
		if (StringUtil.isEmpty(user.getUserId())) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} else {
			String commentId = JsonUtil.getString(jsonObject, "commentId","");
			if(StringUtil.isEmpty(commentId)){
				Bundle bundle = new Bundle();
				//positive 当前内容通过点赞数 ， negative 当前内容通过的拍砖数
				bundle.putString("red", JsonUtil.getString(jsonObject, "positive",""));
				bundle.putString("blue", JsonUtil.getString(jsonObject, "negative",""));
				bundle.putString("contentId", JsonUtil.getString(jsonObject, "contentId",""));//当前阅读内容ID
				try {
					bundle.putString("wapUrl", URLDecoder.decode(JsonUtil.getString(jsonObject, "wapUrl",""),"UTF-8"));
				} catch (Exception e) {
					LogUtil.error(e);
					return;
				}
				bundle.putString("title", JsonUtil.getString(jsonObject, "title",""));//分享该文章时的标题
				bundle.putString("imagePath", JsonUtil.getString(jsonObject, "imgPath",""));//分享文章图片链接
				
				
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, BaseActivity.COMMENT_RESULT_CODE);
			}else{
				String replyUserId = JsonUtil.getString(jsonObject, "userId","");
				if(replyUserId.equals(user.getUserId())){
					ToastUtil.displayTextShort(activity, "不能回复自己的评论");
				}else{
					showReplyView(jsonObject);
				}
			}
		}		
	}
	
	protected void showReplyView(JSONObject jsonObject){
		
	}
	
	private void showMessage(JSONObject jsonObject){
		ToastUtils.displayTextShort(activity, JsonUtil.getString(jsonObject, "msg",""));
	}
	
	protected void disableSliding(JSONObject jsonObject){
		
	}
	
	/**
	 * Sends only the static headers to the callback, escaped as in getSettingInfo. A true debug
	 * flag also toasts the raw JSON.
	 */
	protected void getRequestHeader(JSONObject jsonObject){
		String message = new JSONObject(Util.buildStaticHeaders(activity)).toString();
		
		if (jsonObject != null
				&& JsonUtil.getBoolean(jsonObject, "debug", false)) {
			ToastUtils.displayTextShort(activity, message);
		}
		
		// 转义后放入单引号JS字符串
		String escaped = message.replace("\\", "\\\\").replace("'", "\\'");
		loadOnUiThread("javascript:"+JsonUtil.getString(jsonObject, "callback", "")+"('"+escaped+"')",Util.buildStaticHeaders(activity));
	}
	
	/**
	 * Ignores its parameters and closes the hosting activity.
	 */
	protected void backPage(JSONObject jsonObject){
		activity.finish();
	}
	
	protected void showShare(JSONObject jsonObject){
		
	}
	
	/**
	 * 打开本页面
	 * @param jsonObject
	 */
	protected void openPage(JSONObject jsonObject){
		// An empty url is ignored. The header choice is made on the UI thread when the load
		// actually runs.
		final String url = JsonUtil.getString(jsonObject, "url","");
		if(!Validators.isEmpty(url)){
			activity.runOnUiThread(new Runnable() {
			     public void run() {
			            // The device's headers go only to the content server.
			            webView.loadUrl(url,CustomWebView.isOwnUrl(activity, url)?Util.buildStaticHeaders(activity):new HashMap<String, String>());
			            return;
			     }
			});
		}
	}
	
	/**
	 * 打开新的
	 * @param jsonObject
	 */
	protected void openNewPage(JSONObject jsonObject){
		// type 1 opens WebActivity and type 2 opens CommentsActivity, both with url and title
		// only. Any other value, including a missing type (default 0), opens DetailActivity and
		// adds contentId and nodeId.
		Bundle bundle = new Bundle();
		bundle.putString("url", JsonUtil.getString(jsonObject, "url",""));
		bundle.putString("title", JsonUtil.getString(jsonObject, "title", ""));
		
		int type = JsonUtil.getInt(jsonObject, "type", 0);
		
		Intent intent = null;
		if(type == 1){
			
			intent = new Intent(activity, WebActivity.class);
			
		}else if(type== 2){
			
			intent = new Intent(activity, CommentsActivity.class);
			
		}else{
			
			intent = new Intent(activity, DetailActivity.class);
			
			bundle.putString("contentId",JsonUtil.getString(jsonObject, "contentId", ""));
			bundle.putString("nodeId", JsonUtil.getString(jsonObject, "nodeId", ""));
			
		}

		intent.putExtras(bundle);
		activity.startActivity(intent);
		// The transition override has to follow startActivity so that it applies to this launch.
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
}
