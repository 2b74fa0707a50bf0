/*
 * Reads and writes the push configuration as a JSON string in system preferences, fetches pending
 * messages from the server, and signals the push receiver. get and save share one preference key,
 * and buildPush turns the stored JSON into a Push whose missing fields fall back to 0. listMessage
 * builds a request URL for the current user, parses the reply's two '@'-separated message strings
 * through buildMessage, and returns them in one list. start, restart and stop each send the same
 * explicit broadcast to PushBroadcastReceiver and differ only in their log text.
 */
package com.mideno.model;

import android.content.Context;
import android.content.Intent;

import com.mideno.common.Config;
import com.mideno.common.PreferencesConstants;
import com.mideno.common.URLConstants;
import com.mideno.enums.MessageType;
import com.mideno.entity.Message;
import com.mideno.entity.Push;
import com.mideno.entity.User;
import com.mideno.service.PushBroadcastReceiver;
import com.mideno.util.HttpUtil;
import com.mideno.util.JsonUtil;
import com.mideno.util.LogUtil;
import com.mideno.util.StringUtil;
import com.mideno.util.Util;
import com.winupon.andframe.bigapple.utils.Validators;
import com.winupon.andframe.bigapple.utils.sharepreference.helper.Types;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 消息推送功能
public class PushModel {

    /**
     * Returns null when the stored text is not valid JSON; with nothing stored, the "{}" default
     * yields a Push with every field 0.
     */
    public static Push get(Context context) {
        String pushInfo = (String) PreferenceModel.instance(context).getSystemProperties(PreferencesConstants.PUSH_INFO_KEY,
                "{}", Types.STRING);

        Push push = null;
        try {
            push = buildPush(pushInfo);
        } catch (JSONException e) {
            LogUtil.error(e);
        }

        return push;
    }

    /**
     * Each field is read by key, so the JSON written by save must carry these names for a value to
     * survive a round trip; the mode is read from the key "pushModel". A missing key gives 0.
     */
    private static Push buildPush(String pushInfo) throws JSONException {
        JSONObject jsonObj = new JSONObject(pushInfo);

        Push push = new Push();
        push.setPushInterval(JsonUtil.getInt(jsonObj, "pushInterval", 0));
        push.setPushMode(JsonUtil.getInt(jsonObj, "pushModel", 0));
        push.setPushSwitch(JsonUtil.getInt(jsonObj, "pushSwitch", 0));
        push.setPushTimeBegin(JsonUtil.getInt(jsonObj, "pushTimeBegin", 0));
        push.setPushTimeEnd(JsonUtil.getInt(jsonObj, "pushTimeEnd", 0));
        push.setNotificationId(JsonUtil.getInt(jsonObj, "notificationId", 0));

        return push;
    }

    public static void save(Context context, Push push) {
        PreferenceModel.instance(context).saveSystemProperties(PreferencesConstants.PUSH_INFO_KEY,
                JsonUtil.toJSON(push).toString(), Types.STRING);
    }

    /**
     * Each failure path (no network, request exception, empty reply, status other than 1000,
     * missing data) returns an empty list rather than null.
     */
    public static List<Message> listMessage(Context context) {
        List<Message> messages = new ArrayList<Message>();
        if (!Util.hasNetwork(context)) {
            return messages;
        }
        // 生成URL
        User user = UserModel.getUser(context);
        StringBuilder url = new StringBuilder(Config.getBaseUrl(context)).append(URLConstants.PUSH_URL);
        // A logged-in user's id is preferred; when it is empty, the visitor id identifies the
        // caller instead.
        url.append("?custId=").append(StringUtil.isEmpty(user.getUserId()) ? user.getVisitorId() : user.getUserId());
        LogUtil.error("服务器url" + url.toString());

        // 请求服务器，获取数据
        String returnStr = null;
        try {
            returnStr = HttpUtil.requestURL(url.toString(), null, Util.buildStaticHeaders(context));
        } catch (Exception e) {
            LogUtil.error("连接登录服务器失败", e);
            return messages;
        }
        LogUtil.error("服务器返回的内容：" + returnStr);

        if (Validators.isEmpty(returnStr)) {
            return messages;
        }

        try {
            JSONObject obj = new JSONObject(returnStr);
            if (JsonUtil.getInt(obj, "status", -1) == 1000) {
                JSONObject dataObj = JsonUtil.getJSONObject(obj, "data");
                if (dataObj != null) {
                    // getString throws when the key is absent, and the outer catch then returns
                    // whatever messages were already added, so a missing pushCommentInfo still
                    // keeps the pushAllInfo messages.
                    String messagesStr = dataObj.getString("pushAllInfo");
                    // 分割消息数据
                    if (!StringUtil.isEmpty(messagesStr)) {
                        String[] strArray = messagesStr.split("\\@");
                        for (String ms : strArray) {
                            Message message = buildMessage(ms);
                            if (message != null) {
                                messages.add(message);
                            }
                        }
                    }
                    messagesStr = dataObj.getString("pushCommentInfo");
                    // 分割消息数据
                    if (!StringUtil.isEmpty(messagesStr)) {
                        String[] strArray = messagesStr.split("\\@");
                        for (String ms : strArray) {
                            Message message = buildMessage(ms);
                            if (message != null) {
                                // Entries from the comment string that arrive typed as shared
                                // content are retyped as comments; other types pass through
                                // unchanged.
                                if (message.getMessageType() == MessageType.SHARE_CONTENT) {
                                    message.setMessageType(MessageType.COMMENT);
                                }
                                messages.add(message);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.error(e);
        }
        return messages;
    }

    /**
     * Parses one record of ';'-separated fields: type, title, content and an optional URL. For
     * example, "1;Hi;Body" gives type 1, title "Hi", content "Body" and no URL. Fewer than three
     * fields or a non-numeric type throws, the record becomes null, and the caller skips it.
     */
    private static Message buildMessage(String ms) {
        Message message = null;
        if (StringUtil.isEmpty(ms)) {
            return null;
        }
        try {
            String[] content = ms.split(";");
            message = new Message();
            message.setMessageType(Integer.parseInt(content[0]));
            message.setTitle(content[1]);
            message.setContent(content[2]);
            if (content.length > 3) {
                message.setUrl(content[3]);
            }
        } catch (Exception e) {
            LogUtil.error(e);
            message = null;
        }
        return message;
    }

    /**
     * Sends an explicit broadcast with no action or extras to PushBroadcastReceiver; restart and
     * stop send the identical intent.
     */
    public static void start(Context context) {
        LogUtil.error("PushModel startPush");
        Intent intent = new Intent(context, PushBroadcastReceiver.class);
        context.sendBroadcast(intent);
    }

    public static void restart(Context context) {
        LogUtil.error("PushModel restartPush");
        Intent intent = new Intent(context, PushBroadcastReceiver.class);
        context.sendBroadcast(intent);
    }

    public static void stop(Context context) {
        LogUtil.error("PushModel stopPush");
        Intent intent = new Intent(context, PushBroadcastReceiver.class);
        context.sendBroadcast(intent);
    }
}
