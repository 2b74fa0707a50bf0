/*
 * Static helpers for the app. They pull one query parameter out of a URL string and assemble a
 * fixed set of device and user HTTP headers. They also probe Wi-Fi, SIM and running tasks, and do
 * bitmap work: circular cropping, PNG encoding and drawing a downloaded image into a bitmap. The
 * methods do not depend on each other. buildStaticHeaders reads the stored user, the cached index
 * record and device data on every call. Most failures are logged and turned into null, false or
 * the unchanged input rather than thrown.
 */
package com.mideno.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mideno.common.Config;
import com.mideno.entity.Index;
import com.mideno.entity.User;
import com.mideno.helper.SinaWeiboHelper;
import com.mideno.model.IndexModel;
import com.mideno.model.UserModel;
import com.winupon.andframe.bigapple.utils.ContextUtils;
import com.winupon.andframe.bigapple.utils.Validators;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Util {	

	/**
	 * Prints the value fetchParamValue finds for a full URL and for a bare query string; both
	 * calls yield the text between "contentId=" and the next "&".
	 */
	public static void main(String[] args) {
		System.out.println(fetchParamValue("http://203.0.113.10:8880/interface/template/content/details.vhtml?contentId=2068&nodeId=579","contentId"));
		System.out.println(fetchParamValue("contentId=2068&nodeId=579","contentId"));
	}

	/**
	 * Returns the text after the first "paramName=" up to the next "&" or the end, or "" when url
	 * is empty or the name is absent. For "contentId=2068&nodeId=579" and contentId: start is 10,
	 * the "&" is at 14, giving "2068". For nodeId there is no later "&", so the end branch gives
	 * "579". The match is a plain substring search, so "xcontentId=5" also yields "5", and no URL
	 * decoding is done.
	 */
	public static String fetchParamValue(String url ,String paramName){
		if(StringUtil.isEmpty(url)){
			return "";
		}
		String ret = "";
		String prefixParam = paramName + "=";
		int idx = url.indexOf(prefixParam);
		if(idx==-1){
			return ret;
		}
		int start = idx + prefixParam.length();
	    int end = url.indexOf("&", start);
	    if (end == -1) {
	    	ret = url.substring(start);
	    }else{
	    	ret = url.substring(start, end);
	    }
		return ret;
	}
	
	/**
	 * Builds a new map on every call from the partner and version config, device identifiers,
	 * network type, the LocalPxUtil screen size, the stored user and the cached index record.
	 * Values therefore follow whatever was saved last.
	 */
	public static Map<String, String> buildStaticHeaders(Context context) {
		
		Map<String, String> headersMap = new HashMap<String, String>();
		
		User user = UserModel.getUser(context);
		
		DeviceUtil deviceUtil = DeviceUtil.getInstance(context);
		
		headersMap.put("X-Channel-Code", Config.getPartnerNo(context));
		// Format is version/UA/WIDTHxHEIGHT; for example, a 1080 by 1920 screen ends in
		// "1080x1920".
		headersMap.put("Client-Agent", Config.getVersionNo(context)+"/"+deviceUtil.getUA()+"/"+LocalPxUtil.width+"x"+LocalPxUtil.height);
		headersMap.put("imsi", deviceUtil.getSIM());
		headersMap.put("imei", deviceUtil.getDeviceID());
		headersMap.put("NetworkType", NetworkUtil.getNetworkType(context));
		headersMap.put("DeviceAgent", deviceUtil.getUA());
		// With no stored user id, Userid falls back to the visitor id so a logged-out session is
		// still identified. Visitorid is sent either way.
		if (Validators.isEmpty(user.getUserId())) {
			headersMap.put("Userid", user.getVisitorId());
		} else {
			headersMap.put("Userid", user.getUserId());			
		}
		
		Index index = IndexModel.getIndexInfoFromLocal(context);
		headersMap.put("cid", index.getChannelId());
		headersMap.put("schemeId", index.getSchemeId());
		
		headersMap.put("Visitorid", user.getVisitorId());
		LogUtil.debug("headersMap:" + headersMap.toString());
		return headersMap;		
	}

	/**
	 * wifi是否已连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifi(Context context) {
		// True only when Wi-Fi info exists and its state is CONNECTED. A missing Wi-Fi interface,
		// or one still connecting, gives false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifiStatus = wifiInfo == null ? null : wifiInfo.getState();
		return (wifiStatus != null && NetworkInfo.State.CONNECTED == wifiStatus) ? true
				: false;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return
	 */
	public static boolean hasNetwork(Context context) {
		return ContextUtils.hasNetwork(context);
	}
	
	/**
	 * 判断Sd卡是否存在
	 * @return true:存在 false:不存在
	 */
	public static boolean hasSdCard(){
		return ContextUtils.hasSdCard();
	}
	
	/**
	 * 判断是否有SIM卡
	 * @return true:有  false:无
	 */
	public static boolean hasSimCard(Context context) {
		// True only for SIM_STATE_READY; an absent, locked or not yet ready SIM all give false.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY);
	}
	
	/**
	 * 把bitmap转换成圆形图片
	 * @param bitmap   图片
	 * @return    新图片
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// Crops a square and masks it to a circle. A 300x200 bitmap takes side 200 and clip 50, so
		// source columns 50 to 250 map into a 200x200 output with a radius-100 circle centred at
		// (100,100). A portrait bitmap keeps its top square, since top stays 0. The halving is
		// integer division, so a width of 201 gives radius 100.
		if(bitmap==null){
			return null;
		}
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
         
        Bitmap output = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
      
        // Only the disc's opaque alpha matters; its colour is covered by the bitmap drawn over it.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
        final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);

        paint.setAntiAlias(true);

        // Clearing to fully transparent first means the pixels outside the disc stay transparent
        // after the SRC_IN draw.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的Circle
      
        return output;
	}
	/**
	 * 将Bitmap转成byte[]
	 * @param bmp
	 * @param needRecycle
	 * @return
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
	    // PNG is lossless, so the quality value 100 has no effect. Recycling after compress is
	    // possible because the bytes are already in the stream. After needRecycle is true the
	    // caller must not use bmp again.
	    ByteArrayOutputStream output = new ByteArrayOutputStream();
	    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
	 
	    if (needRecycle) {
	    	bmp.recycle();
	    }
	 
	    byte[] result = output.toByteArray();
	    try {
	        output.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	 
	    return result;
	}
	
	/**
	 * 下载网络图片并绘制成Bitmap
	 * @param imageUrl
	 * @return 失败时返回null
	 */
	public static Bitmap drawableToBitmap(String imageUrl) {
		// Does blocking network I/O on the calling thread. It returns null when the URL cannot be
		// opened or read, or the data does not decode.
		Drawable drawable = null;
		try {
			InputStream in = new URL(imageUrl).openStream();
			try {
				drawable = Drawable.createFromStream(in, null);
			} finally {
				// Closing in finally releases the stream even when decoding throws.
				in.close();
			}
		} catch (IOException e) {
			LogUtil.error(e);
		}
		Bitmap bitmap = null;
		if (drawable != null) {
			// The bitmap takes the drawable's intrinsic size. It uses RGB_565 only when the
			// drawable reports OPAQUE, dropping alpha to save memory.
			bitmap = Bitmap
					.createBitmap(
							drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(),
							drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}
	
	/**
	 * Scans at most 100 running tasks and compares only each task's base activity by its full
	 * class name, so an activity stacked above the base is not found. It returns false when
	 * reading tasks throws SecurityException.
	 */
	public static boolean isActivityRunning(Context context,String activityClassName) {
		try {
			 
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.baseActivity.getClassName().equals(activityClassName)) {
					return true;
				}
			}
		} catch (SecurityException e) {
			LogUtil.error(e);
		}

		 
		return false;
	}
	
	/**
	 * Returns the first signing certificate of the named package as toCharsString text, or null
	 * when the package is not installed.
	 */
	public String getAppSignature(Context context,String packname){
		// 获得PackageInfo 然后提取出签名数组 
		String sign = null; 
		try { 
		PackageInfo packageinfo = context.getPackageManager().getPackageInfo(packname, PackageManager.GET_SIGNATURES); 
		Signature[] signatures = packageinfo.signatures; 
		sign = signatures[0].toCharsString();  
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.error(e);
		}
		return sign;
	}
	
	/**
	 * 获取短链接
	 * @param url
	 * @return
	 */
	public static String getShortUrl(String url){
		// Asks the short-URL API to shorten url and returns url_short from the first entry of
		// "urls". An empty reply, a missing or empty array, an empty short value or any exception
		// all return the original url, so callers always get a usable link.
		Map<String, String> params = new HashMap<String, String>(); 
		params.put("source",SinaWeiboHelper.APP_KEY);
		params.put("url_long", url);
		try {
			String resultJson = HttpUtil.requestURL("https://api.weibo.com/2/short_url/shorten.json",params, null);
			if(!StringUtil.isEmpty(resultJson)){
				JSONObject json = new JSONObject(resultJson);
				if(json.has("urls")){
					JSONArray jArray = json.getJSONArray("urls");
					if(jArray==null || jArray.length()==0){
						return url;
					}
					JSONObject urlJson = jArray.getJSONObject(0);
					String urlShort = urlJson.getString("url_short");
					if(!StringUtil.isEmpty(urlShort)){
						return urlShort;
					}
				}
			}
			return url;
		} catch (Exception e) {
			return url;
		}
		
	}
	
}
