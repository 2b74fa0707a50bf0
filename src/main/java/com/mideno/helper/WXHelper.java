/*
 * Sends webpage shares to a WeChat chat or to Moments through the WeChat SDK. The constructor
 * creates and registers one IWXAPI per helper, and share runs on its own Looper thread because it
 * downloads the thumbnail synchronously and may show a toast.
 */
package com.mideno.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Toast;

import com.mideno.entity.Share;
import com.mideno.util.BitmapUtil;
import com.mideno.util.LogUtil;
import com.mideno.util.ThreadUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WXHelper {
	private Context context;
	private IWXAPI wxApi;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public WXHelper(Context context) {
		this.context = context;
		// The app is registered once here, before any share request is sent.
		this.wxApi = WXAPIFactory.createWXAPI(this.context, APP_ID, true);
		this.wxApi.registerApp(APP_ID);
	}
	
	/**
	 * 
	 * @param share
	 * @param toWX  true:微信好友  false:微信朋友圈
	 */
	public void share(final Share share, final boolean toWX) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				// A client that is missing or lacks API support only gets a toast; no request is
				// built.
				boolean installedAndSupported = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
				if(!installedAndSupported) {
					Toast.makeText(context, "微信客户端未安装，请确认", Toast.LENGTH_SHORT).show();
				} else {
					WXWebpageObject webpageObject = new WXWebpageObject();
					webpageObject.webpageUrl = share.getUrl();
					WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
					
					mediaMessage.title = share.getTitle();
					mediaMessage.description = share.getContent();
					
					// Calls length on the title, so a null title throws NullPointerException
					// before anything is sent.
					LogUtil.error("微信分享信息：title长度" + share.getTitle().length() + 
							",图片地址：" + share.getImage());
					long startTime = System.currentTimeMillis();
					// Blocks this worker thread; a null result sends the message without a
					// thumbnail.
					Bitmap bitmap = BitmapUtil.getHttpBitmap(share.getImage());
					if(bitmap != null) {
						mediaMessage.setThumbImage(bitmap);
					}
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = mediaMessage;
					// true targets a chat session and false targets the Moments timeline.
					if(toWX) {
						req.scene = SendMessageToWX.Req.WXSceneSession;
					} else {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}
					LogUtil.error("微信分享准备发送");
					wxApi.sendReq(req);
					LogUtil.error("微信分享发送成功");
					// The elapsed time includes the thumbnail download as well as the send.
					LogUtil.error("微信分享处理时间:" + (System.currentTimeMillis() - startTime));
				}
				// Quit is requested before loop because loop returns only after the looper quits;
				// until then the thread stays alive to process the toast.
				ThreadUtil.quitLooperLater();
				Looper.loop();
			}
		}).start();
	}
	
}
