/*
 * Loads and saves user settings as one JSON string under a single system preference key, with
 * buildSetting mapping each stored key onto a Setting field and supplying a default when the key
 * is missing.
 */
package com.mideno.model;

import android.content.Context;

import com.mideno.common.PreferencesConstants;
import com.mideno.entity.Setting;
import com.mideno.util.JsonUtil;
import com.mideno.util.LogUtil;
import com.winupon.andframe.bigapple.utils.sharepreference.helper.Types;

import org.json.JSONException;
import org.json.JSONObject;

// 系统设置模块，主要是保存用户设置信息
public class SettingModel {

    /**
     * Returns null if the stored text is not valid JSON. With nothing stored, push messages
     * default to on, the other switches to off, the next upgrade check to 0 and the current
     * version to an empty string.
     */
    public static Setting getSetting(Context context) {
        String settingInfo = (String) PreferenceModel.instance(context).getSystemProperties(
                PreferencesConstants.SETTING_INFO_KEY, "{}", Types.STRING);

        Setting setting = null;
        try {
            setting = buildSetting(settingInfo);
        } catch (JSONException e) {
            LogUtil.error(e);
        }

        return setting;
    }

    private static Setting buildSetting(String settingInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(settingInfo);

        Setting setting = new Setting();
        setting.setNightModel(JsonUtil.getBoolean(jsonObject, "nightModel", false));
        setting.setPushMessage(JsonUtil.getBoolean(jsonObject, "pushMessage", true));
        setting.setWordModel(JsonUtil.getBoolean(jsonObject, "wordModel", false));
        setting.setShareComment(JsonUtil.getBoolean(jsonObject, "shareComment", false));

        setting.setNextCheckUpgrate(JsonUtil.getLong(jsonObject, "nextCheckUpgrate", 0L));
        setting.setCurrentVersion(JsonUtil.getString(jsonObject, "currentVersion", ""));

        return setting;
    }

    public static void saveSetting(Context context, Setting setting) {
        PreferenceModel.instance(context).saveSystemProperties(PreferencesConstants.SETTING_INFO_KEY,
                JsonUtil.toJSON(setting).toString(), Types.STRING);
    }
}
