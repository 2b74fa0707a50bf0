/*
 * Fetches the app's index settings, home page HTML and resource zip from the server and caches
 * them on the device, falling back to the cached copy when the network, the request or the
 * response fails. The cached index is one JSON preference string: getIndexInfoFromLocal parses it,
 * saveIndexInfo writes it, and the network methods read it, change some fields and write it back.
 * getIndexInfo is the full refresh and also updates push settings, the home page file, the
 * unpacked resources and the user's new-message flag. getIndexPageData refreshes only the page and
 * md5, and getUpgrateInfo only the version fields.
 */
package com.mideno.model;

import android.content.Context;

import com.mideno.common.Config;
import com.mideno.common.Constants;
import com.mideno.common.PreferencesConstants;
import com.mideno.common.URLConstants;
import com.mideno.entity.Index;
import com.mideno.entity.Push;
import com.mideno.entity.Share;
import com.mideno.entity.User;
import com.mideno.util.FileUtil;
import com.mideno.util.HttpResult;
import com.mideno.util.HttpUtil;
import com.mideno.util.JsonUtil;
import com.mideno.util.LogUtil;
import com.mideno.util.StringUtil;
import com.mideno.util.Util;
import com.winupon.andframe.bigapple.utils.Validators;
import com.winupon.andframe.bigapple.utils.sharepreference.helper.Types;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexModel {

    /**
     * Returns null when the request fails, or when the data lacks any of the four keys, because
     * getString then throws and the catch resets share.
     */
    public static Share getShareInfo(Context context) {
        HttpResult httpResult = HttpUtil.requestURLForJson(Config.getBaseUrl(context) + URLConstants.RECOMMEND_URL, null, Util.buildStaticHeaders(context));
        Share share = null;
        if (!httpResult.isSuccess()) {
            return null;
        } else {
            try {
                JSONObject data = httpResult.getData();
                share = new Share();

                share.setUrl(data.getString("download_url"));
                share.setImage(data.getString("icon"));
                share.setTitle(data.getString("app_name"));
                share.setContent(data.getString("slogan"));
            } catch (Exception e) {
                LogUtil.error(e);
                share = null;
            }
        }
        return share;
    }

    /**
     * Returns true only when the server answers with status 1000 and a data object. In that case
     * the four version fields of the cached index are overwritten, or cleared to empty strings and
     * 0 when there is no update object, and the index is saved. Other index fields keep their
     * cached values, and a reply that is not JSON is logged and leaves the result false.
     */
    public static boolean getUpgrateInfo(Context context) {
        boolean flag = false;
        if (Util.hasNetwork(context)) {
            String url = Config.getBaseUrl(context) + URLConstants.UPGRATE_URL;
            String retStr = null;
            try {
                LogUtil.debug("get index data[" + url + "]");
                retStr = HttpUtil.requestURL(url, null, Util.buildStaticHeaders(context));
            } catch (Exception e) {
                LogUtil.error("连接登录服务器失败", e);
                return flag;
            }
            if (!Validators.isEmpty(retStr)) {
                LogUtil.info("服务器返回的内容：" + retStr);
                try {
                    JSONObject jsonObj = new JSONObject(retStr);
                    int status = JsonUtil.getInt(jsonObj, "status", -1);
                    if (status == 1000) {
                        JSONObject dataObj = JsonUtil.getJSONObject(jsonObj, "data");
                        if (dataObj != null) {
                            flag = true;
                            Index index = getIndexInfoFromLocal(context);
                            JSONObject update = JsonUtil.getJSONObject(dataObj, "update");
                            if (update == null) {
                                index.setVersionNo("");
                                index.setVersionUrl("");
                                index.setVersionDesc("");
                                index.setForceUpgrate(0);
                            } else {
                                index.setVersionNo(JsonUtil.getString(update, "versionNo", ""));
                                index.setVersionUrl(JsonUtil.getString(update, "url", ""));
                                index.setVersionDesc(JsonUtil.getString(update, "updateInformation", ""));
                                index.setForceUpgrate(JsonUtil.getInt(update, "isForce", 0));
                            }
                            saveIndexInfo(context, index);
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.error(e);
                }
            }
        }
        return flag;
    }

    /**
     * On any failure this returns getIndexInfoFromLocal(context) instead of throwing, so callers
     * get the cached index.
     */
    public static Index getIndexInfo(Context context) {
        if (Util.hasNetwork(context)) {
            String url = null;
            String retStr = null;
            Index index = getIndexInfoFromLocal(context);
            String oldResourceVersion = index.getResourceVersion();
            Map<String, String> headersMaps = Util.buildStaticHeaders(context);
            // The cached md5 and resource version are sent as request headers alongside the static
            // ones.
            headersMaps.put("md5", index.getMd5());
            headersMaps.put("resourceVersion", oldResourceVersion);
            url = Config.getBaseUrl(context) + URLConstants.INDEX_URL;
            // on timeout switch to another route before giving up
            for (int i = 0; i < 1; i++) {
                try {
                    LogUtil.debug("get index data[" + url + "]");
                    retStr = HttpUtil.requestURL(url, null, headersMaps);
                    break;
                } catch (SocketTimeoutException e) {
                    RouteModel.switchUrl(context);
                    url = Config.getBaseUrl(context) + URLConstants.INDEX_URL;
                    continue;
                } catch (Exception e) {
                    LogUtil.error("连接登录服务器失败", e);
                    return getIndexInfoFromLocal(context);
                }
            }
            if (Validators.isEmpty(retStr)) {
                return getIndexInfoFromLocal(context);
            }

            LogUtil.info("服务器返回的内容：" + retStr);
            try {
                JSONObject jsonObj = new JSONObject(retStr);
                int status = JsonUtil.getInt(jsonObj, "status", -1);
                if (status != 1000) {
                    return getIndexInfoFromLocal(context);
                }
                JSONObject dataObj = JsonUtil.getJSONObject(jsonObj, "data");
                if (dataObj == null) {
                    return getIndexInfoFromLocal(context);
                }
                // buildIndex already saves the merged index, so the later save is needed only when
                // the resource version is rolled back.
                index = buildIndex(context, index, dataObj);
                savePush(context, dataObj);
                // homepageData and resourceData are read from the top level of the response, not
                // from data.
                saveIndexPageData(JsonUtil.getString(jsonObj, "homepageData", ""));
                // If the resource zip cannot be written or unpacked, the stored and returned index
                // get the old resource version back, so the resources are asked for again.
                if (!saveResourceData(JsonUtil.getString(jsonObj, "resourceData", ""))) {
                    // Example: the cached version is "3", the server data carries "4" and
                    // unpacking fails, so the index saved and returned says "3" again.
                    index.setResourceVersion(oldResourceVersion);
                    saveIndexInfo(context, index);
                }
                // The new-message flag is true only when isNewMessage is exactly 1; a missing key
                // gives false.
                User user = UserModel.getUser(context);
                user.setHasNewMessage(JsonUtil.getInt(dataObj, "isNewMessage", 0) == 1);
                UserModel.save(context, user);
                return index;
            } catch (JSONException e) {
                LogUtil.error(e);
                return getIndexInfoFromLocal(context);
            }
        } else {
            return getIndexInfoFromLocal(context);
        }
    }

    /**
     * Returns true when there is nothing to unpack or when the zip was written and unpacked, and
     * false when any step threw. The temporary zip is deleted in the finally block either way.
     */
    private static boolean saveResourceData(String resourceData) {
        boolean flag = true;
        if (!StringUtil.isEmpty(resourceData)) {
            DataOutputStream out = null;
            String resourcePath = Constants.TEMP_PATH + "resource.zip";
            try {
                File file = new File(Constants.TEMP_PATH);
                if (!file.exists()) {
                    // forceMkdir creates the temp folder and any missing parents before the stream
                    // opens, since FileOutputStream does not create folders.
                    FileUtils.forceMkdir(file);
                }
                out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(resourcePath)));
                // ISO-8859-1 maps each char from 0 to 255 to one byte, turning the response text
                // back into the zip's raw bytes.
                out.write(resourceData.getBytes("ISO-8859-1"));
                out.flush();
                FileUtil.unzipFile(resourcePath, Constants.RESOURCE_PATH);
            } catch (Exception e) {
                LogUtil.error(e);
                flag = false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        LogUtil.error(e);
                    }
                }
                // The existence check covers the case where the stream was never opened and no
                // file was written.
                File zipFile = new File(resourcePath);
                if (zipFile.exists()) {
                    try {
                        FileUtils.forceDelete(zipFile);
                    } catch (IOException e) {
                        LogUtil.error(e);
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Empty data leaves the existing index.html in place; write errors are logged and ignored.
     */
    public static void saveIndexPageData(String data) {
        if (!Validators.isEmpty(data)) {
            try {
                File file = new File(Constants.HTML_PATH);
                if (!file.exists()) {
                    FileUtils.forceMkdir(file);
                }
                FileUtils.writeStringToFile(new File(Constants.HTML_PATH + "index.html"), data);
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
    }

    /**
     * Returns 0 when there is no network, the request fails, the status is not 1000 or data is
     * missing. Returns 1 when new page HTML was saved, and 2 when the md5 and refresh time were
     * updated but homepageData was empty, so the cached page stays.
     */
    public static int getIndexPageData(Context context) {
        int flag = 0;
        if (Util.hasNetwork(context)) {
            String url = Config.getBaseUrl(context) + URLConstants.INDEX_DATA_URL;
            String retStr = null;
            Index index = getIndexInfoFromLocal(context);
            Map<String, String> headersMaps = Util.buildStaticHeaders(context);
            headersMaps.put("md5", index.getMd5());
            try {
                LogUtil.debug("get index data[" + url + "]");
                retStr = HttpUtil.requestURL(url, null, headersMaps);
            } catch (Exception e) {
                LogUtil.error("连接登录服务器失败", e);
                return flag;
            }

            LogUtil.error("服务器返回的内容：" + retStr);
            if (!Validators.isEmpty(retStr)) {
                try {
                    JSONObject jsonObj = new JSONObject(retStr);
                    int status = JsonUtil.getInt(jsonObj, "status", -1);
                    if (status == 1000) {
                        JSONObject dataObj = JsonUtil.getJSONObject(jsonObj, "data");
                        if (dataObj != null) {
                            // The md5 comes from data while the page comes from the top level.
                            // Both the md5 and the refresh time are stored before the page is
                            // checked.
                            index.setMd5(JsonUtil.getString(dataObj, "md5", ""));
                            index.setLatestRefresh(StringUtil.formatDate(new Date()));
                            saveIndexInfo(context, index);
                            String indexPageData = JsonUtil.getString(jsonObj, "homepageData", "");
                            if (Validators.isEmpty(indexPageData)) {
                                flag = 2;
                            } else {
                                flag = 1;
                                saveIndexPageData(indexPageData);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.error(e);
                }
            }
        }
        return flag;
    }

    /**
     * Returns an empty string when the file is missing or cannot be read.
     */
    public static String getIndexPageDataFromLocal() {
        String result = "";
        File file = new File(Constants.HTML_PATH + "index.html");
        if (!file.exists()) {
            return result;
        } else {
            try {
                result = FileUtils.readFileToString(file);
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
        return result;
    }

    /**
     * Merges server data into the cached index and saves it. Only the first channel is used, and
     * an empty or missing channels array keeps the cached url, name and channel id. Missing scalar
     * keys become empty strings.
     */
    private static Index buildIndex(Context context, Index index, JSONObject jsonObj) {
        index.setSchemeId(JsonUtil.getString(jsonObj, "schemeId", ""));
        index.setLoginImage(JsonUtil.getString(jsonObj, "loginImage", ""));
        JSONArray channels = JsonUtil.getJSONArray(jsonObj, "channels");
        if (channels != null && channels.length() > 0) {
            try {
                JSONObject channel = channels.getJSONObject(0);
                index.setUrl(JsonUtil.getString(channel, "url", ""));
                index.setName(JsonUtil.getString(channel, "channelname", ""));
                index.setChannelId(JsonUtil.getString(channel, "id", ""));
            } catch (JSONException e) {
                LogUtil.error(e);
            }
        }
        index.setUserId(JsonUtil.getString(jsonObj, "userid", ""));
        index.setMd5(JsonUtil.getString(jsonObj, "md5", ""));
        JSONObject update = JsonUtil.getJSONObject(jsonObj, "update");
        if (update != null) {
            index.setVersionNo(JsonUtil.getString(update, "versionNo", ""));
            index.setVersionUrl(JsonUtil.getString(update, "url", ""));
            index.setForceUpgrate(JsonUtil.getInt(update, "isForce", 0));
            index.setVersionDesc(JsonUtil.getString(update, "updateInformation", ""));
        } else {
            index.setVersionNo("");
            index.setVersionUrl("");
            index.setForceUpgrate(0);
            index.setVersionDesc("");
        }
        // resourceVersion is read from the top level of the server data, and only when a resource
        // object is present; otherwise the cached version is kept.
        JSONObject resource = JsonUtil.getJSONObject(jsonObj, "resource");
        if (resource != null) {
            index.setResourceVersion(JsonUtil.getString(jsonObj, "resourceVersion", ""));
        }
        index.setLatestRefresh(StringUtil.formatDate(new Date()));
        saveIndexInfo(context, index);
        return index;
    }

    /**
     * Missing push keys become 0, and the mode is read from the key pushModel.
     */
    private static void savePush(Context context, JSONObject jsonObj) {
        Push push = PushModel.get(context);
        push.setPushInterval(JsonUtil.getInt(jsonObj, "pushInterval", 0));
        push.setPushMode(JsonUtil.getInt(jsonObj, "pushModel", 0));
        push.setPushSwitch(JsonUtil.getInt(jsonObj, "pushSwitch", 0));
        push.setPushTimeBegin(JsonUtil.getInt(jsonObj, "pushTimeBegin", 0));
        push.setPushTimeEnd(JsonUtil.getInt(jsonObj, "pushTimeEnd", 0));
        PushModel.save(context, push);
    }

    /**
     * An unset preference defaults to {} and yields an index of empty strings and 0. Stored text
     * that cannot be parsed logs the error and returns null.
     */
    public static Index getIndexInfoFromLocal(Context context) {
        Index index = null;
        String indexInfo = (String) PreferenceModel.instance(context).getSystemProperties(PreferencesConstants.INDEX_INFO_KEY, "{}", Types.STRING);
        try {
            index = buildIndex(indexInfo);
        } catch (JSONException e) {
            LogUtil.error(e);
        }
        return index;
    }

    /**
     * Reads the cached form, whose keys differ from the server's: for example, versionUrl and
     * forceUpgrate here instead of update.url and isForce.
     */
    private static Index buildIndex(String indexStr) throws JSONException {
        JSONObject jsonObj = new JSONObject(indexStr);
        Index index = new Index();
        index.setName(JsonUtil.getString(jsonObj, "name", ""));
        index.setChannelId(JsonUtil.getString(jsonObj, "channelId", ""));
        index.setSchemeId(JsonUtil.getString(jsonObj, "schemeId", ""));
        index.setLoginImage(JsonUtil.getString(jsonObj, "loginImage", ""));
        index.setUrl(JsonUtil.getString(jsonObj, "url", ""));
        index.setVersionNo(JsonUtil.getString(jsonObj, "versionNo", ""));
        index.setVersionUrl(JsonUtil.getString(jsonObj, "versionUrl", ""));
        index.setForceUpgrate(JsonUtil.getInt(jsonObj, "forceUpgrate", 0));
        index.setUserId(JsonUtil.getString(jsonObj, "userId", ""));
        index.setLatestRefresh(JsonUtil.getString(jsonObj, "latestRefresh", ""));
        index.setMd5(JsonUtil.getString(jsonObj, "md5", ""));
        index.setResourceVersion(JsonUtil.getString(jsonObj, "resourceVersion", ""));
        index.setVersionDesc(JsonUtil.getString(jsonObj, "versionDesc", ""));
        return index;
    }

    public static void saveIndexInfo(Context context, Index index) {
        PreferenceModel.instance(context).saveSystemProperties(PreferencesConstants.INDEX_INFO_KEY, JsonUtil.toJSON(index).toString(), Types.STRING);
    }

    /**
     * Clearing the version makes the next getIndexInfo send an empty resourceVersion header.
     */
    public static void resetResourceVersion(Context context) {
        Index index = getIndexInfoFromLocal(context);
        index.setResourceVersion("");
        saveIndexInfo(context, index);
    }
}
