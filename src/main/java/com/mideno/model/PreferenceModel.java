/*
 * Wraps the preferences file and reads or writes one key at a time. Types.BOOLEAN selects the
 * boolean accessors, and every other Types value falls through to strings. instance builds a new
 * wrapper on each call; no wrapper is shared. Callers must pass a Boolean or a String that matches
 * type, otherwise the cast throws ClassCastException.
 */
package com.mideno.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.mideno.common.PreferencesConstants;
import com.winupon.andframe.bigapple.utils.sharepreference.helper.Types;

/**
 * Typed access to the app's preferences file, PreferencesConstants.PREFERENCES_NAME. Values are
 * kept as booleans or strings.
 */
public class PreferenceModel {

	private SharedPreferences preferences;

	private PreferenceModel(Context context) {
		preferences = context.getSharedPreferences(PreferencesConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static PreferenceModel instance(Context context) {
		return new PreferenceModel(context);
	}

	/**
	 * Returns the stored value, or defaultValue when the key is not stored.
	 */
	public Object getSystemProperties(String key, Object defaultValue, Types type) {
		if (type == Types.BOOLEAN) {
			// defaultValue is unboxed here, so it must be a non-null Boolean.
			return preferences.getBoolean(key, (Boolean) defaultValue);
		}
		// Every type other than BOOLEAN lands here, so defaultValue must be a String or null.
		return preferences.getString(key, (String) defaultValue);
	}

	public void saveSystemProperties(String key, Object value, Types type) {
		if (type == Types.BOOLEAN) {
			// Each save commits at once, finishing before it returns.
			preferences.edit().putBoolean(key, (Boolean) value).commit();
		} else {
			preferences.edit().putString(key, (String) value).commit();
		}
	}
}
