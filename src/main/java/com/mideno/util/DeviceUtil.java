/*
 * Reads the phone model and the telephony subscriber and device ids, turning a null or a thrown
 * exception into an empty string.
 */
package com.mideno.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device facts sent in the request headers. Where the phone state can't be read, the SIM and
 * device ids are empty.
 */
public class DeviceUtil {

	private TelephonyManager telephonyManager;

	/**
	 * Every getInstance call builds a new object around the telephony service of the given
	 * context.
	 */
	private DeviceUtil(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static DeviceUtil getInstance(Context context) {
		return new DeviceUtil(context);
	}

	/**
	 * 手机型号
	 */
	public String getUA() {
		return Build.MODEL;
	}

	/**
	 * SIM卡的IMSI
	 */
	@SuppressWarnings("deprecation")
	public String getSIM() {
		// Without the phone-state permission the system throws a SecurityException, which is a
		// RuntimeException. It is logged here, and the caller gets "" as with a null id.
		try {
			String imsi = telephonyManager.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (RuntimeException e) {
			LogUtil.error(e);
			return "";
		}
	}

	/**
	 * 设备的IMEI
	 */
	@SuppressWarnings("deprecation")
	public String getDeviceID() {
		try {
			String imei = telephonyManager.getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException e) {
			LogUtil.error(e);
			return "";
		}
	}
}
