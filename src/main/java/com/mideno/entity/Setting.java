/*
 * Data holder for user preferences: night mode, text-only mode, push messages, comment sharing,
 * the next upgrade-check time and the current version string. Getters and setters only store and
 * return values.
 */
package com.mideno.entity;

public class Setting {

	/** 夜间模式 **/
	private boolean nightModel;

	/** 文字模式 **/
	private boolean wordModel;

	/** 推送消息 **/
	private boolean pushMessage;

	/** 分享评论 **/
	private boolean shareComment = false;

	/** 下次检查升级时间 **/
	private long nextCheckUpgrate;

	/** 当前的版本号 **/
	private String currentVersion;

	public boolean getNightModel() {
		return nightModel;
	}

	public void setNightModel(boolean nightModel) {
		this.nightModel = nightModel;
	}

	public boolean getWordModel() {
		return wordModel;
	}

	public void setWordModel(boolean wordModel) {
		this.wordModel = wordModel;
	}

	public boolean getPushMessage() {
		return pushMessage;
	}

	public void setPushMessage(boolean pushMessage) {
		this.pushMessage = pushMessage;
	}

	/**
	 * Set to false explicitly; the other booleans also start false by Java default.
	 */
	public boolean getShareComment() {
		return shareComment;
	}

	public void setShareComment(boolean shareComment) {
		this.shareComment = shareComment;
	}

	/**
	 * A long with no unit set here; callers must agree on what it counts.
	 */
	public long getNextCheckUpgrate() {
		return nextCheckUpgrate;
	}

	public void setNextCheckUpgrate(long nextCheckUpgrate) {
		this.nextCheckUpgrate = nextCheckUpgrate;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}
}
