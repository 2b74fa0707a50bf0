/*
 * Static accessors for app settings: the base URL comes from RouteModel at run time, and the route
 * URL, partner number, version and dev flag come from the Context's string resources.
 */
package com.mideno.common;

import android.content.Context;

import com.mideno.R;
import com.mideno.model.RouteModel;

public class Config {
	
	public static String getBaseUrl(Context context) {
		return RouteModel.getUrl(context);
	}


	public static String getRouteUrl(Context context) {
		return context.getString(R.string.routeUrl);
	}
	
	public static String getPartnerNo(Context context){
		return context.getString(R.string.partnerNo);
	}
	
	public static String getVersionNo(Context context){
		return context.getString(R.string.versionNo);
	}
	
	/**
	 * Only "true", in any letter case, gives true; any other text gives false.
	 */
	public static boolean isDevMode(Context context){
		return Boolean.parseBoolean(context.getString(R.string.devMode));
	}
}
