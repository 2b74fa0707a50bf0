/*
 * Keeps the route of server addresses: a current route URL plus a list of fallback URLs, stored as
 * JSON in system preferences. get prefers the stored route and only queries the route server when
 * the device is online and neither a route URL nor a fallback is stored, saving what the server
 * returns. switchUrl moves to the next fallback by taking the head of the list, and getUrl turns
 * the current route into the interface base address. Once switching empties both the URL and the
 * list, the next online get fetches a fresh route.
 */
package com.mideno.model;

import android.content.Context;

import com.mideno.common.Config;
import com.mideno.common.PreferencesConstants;
import com.mideno.entity.Route;
import com.mideno.util.HttpUtil;
import com.mideno.util.JsonUtil;
import com.mideno.util.LogUtil;
import com.mideno.util.StringUtil;
import com.mideno.util.Util;
import com.winupon.andframe.bigapple.utils.Validators;
import com.winupon.andframe.bigapple.utils.sharepreference.helper.Types;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由地址服务，切换地址，获取地址等
 */
public class RouteModel {

    /**
     * Consumes one fallback per call and saves the result. For example, route x with list [a, b]
     * becomes a with [b], then b with [], then "" with [], which makes the next online get query
     * the server again.
     */
    public static void switchUrl(Context context) {
        Route route = get(context);
        if (route != null) {
            String url = "";
            if (!route.getUrlList().isEmpty()) {
                url = route.getUrlList().remove(0);
            }
            route.setRouteUrl(url);

            RouteModel.save(context, route);
        }

    }

    public static String getUrl(Context context) {
        Route route = get(context);
        if (route == null) {
            return "";
        }

        // With no current URL, the first fallback is used without removing it or saving, so
        // repeated calls keep returning it until switchUrl runs. When both are empty the result is
        // just "/interface"; a null route (unreadable stored JSON) gives "".
        if (StringUtil.isEmpty(route.getRouteUrl()) && !route.getUrlList().isEmpty()) {
            route.setRouteUrl(route.getUrlList().get(0));
        }

        return route.getRouteUrl() + "/interface";
    }

    public static Route get(Context context) {

        if (!Util.hasNetwork(context)) {
            return getFromLocal(context);
        }

        // 如果本地有路由服务器地址，则不去服务器查询
        Route localRoute = getFromLocal(context);
        if (localRoute != null
                && (!StringUtil.isEmpty(localRoute.getRouteUrl()) || !localRoute.getUrlList().isEmpty())) {
            return localRoute;
        }

        // Reuses the stored Route object when it exists, so the fetched values overwrite it; each
        // failure below returns the local copy instead.
        Route route = localRoute != null ? localRoute : new Route();
        String url = Config.getRouteUrl(context);

        // 请求服务器，获取数据
        String returnStr = null;
        try {
            LogUtil.debug("get route data[" + url + "]");
            returnStr = HttpUtil.requestURL(url, null, null);
        } catch (Exception e) {
            LogUtil.error("连接路由服务器失败", e);
            return getFromLocal(context);
        }
        LogUtil.info("服务器返回的内容：" + returnStr);

        if (Validators.isEmpty(returnStr)) {
            return getFromLocal(context);
        }

        try {
            JSONObject obj = new JSONObject(returnStr);
            int status = JsonUtil.getInt(obj, "status", -1);
            if (status != 1000) {
                return getFromLocal(context);
            }

            JSONObject dataObj = JsonUtil.getJSONObject(obj, "data");
            if (dataObj == null) {
                return getFromLocal(context);
            }

            // The server reply uses lowercase keys, unlike the "routeUrl" and "urlList" keys
            // buildRoute reads back from storage.
            route.setRouteUrl(JsonUtil.getString(dataObj, "routeurl", ""));

            List<String> urlList = new ArrayList<String>();
            route.setUrlList(urlList);

            JSONArray arr = JsonUtil.getJSONArray(dataObj, "urllist");
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    String str = arr.get(i).toString();

                    if (StringUtil.isEmpty(str)) {
                        continue;
                    }
                    // Empty entries are skipped and repeats keep only their first position, so [a,
                    // b, a] is stored as [a, b].
                    if (!urlList.contains(str)) {
                        urlList.add(str);
                    }
                }
            }

            RouteModel.save(context, route);

        } catch (JSONException e) {
            LogUtil.error(e);
            return getFromLocal(context);
        }

        return route;
    }

    /**
     * Returns null only when the stored text is not valid JSON; with nothing stored, the "{}"
     * default gives a route with an empty URL and adds no fallbacks.
     */
    public static Route getFromLocal(Context context) {
        String routeInfo = (String) PreferenceModel.instance(context).getSystemProperties(PreferencesConstants.ROUTE_INFO_KEY,
                "{}", Types.STRING);

        Route route = null;
        try {
            route = buildRoute(routeInfo);
        } catch (JSONException e) {
            LogUtil.error(e);
        }

        return route;
    }

    private static Route buildRoute(String routeInfo) throws JSONException {
        JSONObject jsonObj = new JSONObject(routeInfo);

        Route route = new Route();
        route.setRouteUrl(JsonUtil.getString(jsonObj, "routeUrl", ""));

        JSONArray arr = JsonUtil.getJSONArray(jsonObj, "urlList");
        if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                String str = arr.get(i).toString();
                if (!StringUtil.isEmpty(str)) {
                    // Stored entries are trimmed here, while entries from the server are kept as
                    // received.
                    route.getUrlList().add(str.trim());
                }
            }
        }

        return route;
    }

    public static void save(Context context, Route route) {
        PreferenceModel.instance(context).saveSystemProperties(PreferencesConstants.ROUTE_INFO_KEY,
                JsonUtil.toJSON(route).toString(), Types.STRING);
    }
}
