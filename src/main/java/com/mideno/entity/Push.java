/*
 * Data holder for push-notification settings, all kept as ints: switch, mode, interval, start and
 * end time, and a notification id. No method checks a range, so a start time later than the end
 * time is stored as given.
 */
package com.mideno.entity;

public class Push {

	/** 推送开关 **/
	private int pushSwitch;

	/** 推送方式 **/
	private int pushMode;

	/** 推送频率 **/
	private int pushInterval;

	/** 推送开始时间 **/
	private int pushTimeBegin;

	/** 推送结束时间 **/
	private int pushTimeEnd;
	
	/** 通知ID **/
	private int notificationId;

	/**
	 * An int, not a boolean; this class gives its values no meaning.
	 */
	public int getPushSwitch() {
		return pushSwitch;
	}

	public void setPushSwitch(int pushSwitch) {
		this.pushSwitch = pushSwitch;
	}

	public int getPushMode() {
		return pushMode;
	}

	public void setPushMode(int pushMode) {
		this.pushMode = pushMode;
	}

	public int getPushInterval() {
		return pushInterval;
	}

	public void setPushInterval(int pushInterval) {
		this.pushInterval = pushInterval;
	}

	public int getPushTimeBegin() {
		return pushTimeBegin;
	}

	public void setPushTimeBegin(int pushTimeBegin) {
		this.pushTimeBegin = pushTimeBegin;
	}

	public int getPushTimeEnd() {
		return pushTimeEnd;
	}

	public void setPushTimeEnd(int pushTimeEnd) {
		this.pushTimeEnd = pushTimeEnd;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

}
