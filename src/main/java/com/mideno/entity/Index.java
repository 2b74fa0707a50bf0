/*
 * Plain data holder for the index response: display fields such as name, channel, scheme and login
 * image, the upgrade data (force flag, version number, download URL, description), the user id, a
 * refresh marker, an md5 value and the offline package version. It has no logic; each field has a
 * matching getter and setter that stores or returns it unchanged, so no value is checked or
 * converted on the way in or out.
 */
package com.mideno.entity;

public class Index {

	private String name;

	private String channelId;

	private String schemeId;

	private String loginImage;

	private String url;

	/** 是否强制升级 **/
	private int forceUpgrate;

	/** 更新版本号 **/
	private String versionNo;

	/** 下载地址 **/
	private String versionUrl;

	/** 用户Id **/
	private String userId;

	/**
	 * Kept as text; nothing here parses it as a time.
	 */
	private String latestRefresh;

	/**
	 * Stored only; this class computes nothing and compares nothing against it.
	 */
	private String md5;

	/** 离线包更新版本号 **/
	private String resourceVersion;

	/** 升级版本描述 **/
	private String versionDesc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getSchemeId() {
		return schemeId;
	}

	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}

	public String getLoginImage() {
		return loginImage;
	}

	public void setLoginImage(String loginImage) {
		this.loginImage = loginImage;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	/**
	 * An int rather than a boolean, so any number the source sends passes through unchecked.
	 */
	public int getForceUpgrate() {
		return forceUpgrate;
	}

	public void setForceUpgrate(int forceUpgrate) {
		this.forceUpgrate = forceUpgrate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLatestRefresh() {
		return latestRefresh;
	}

	public void setLatestRefresh(String latestRefresh) {
		this.latestRefresh = latestRefresh;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * Text, not a number, so any ordering of package versions is left to callers.
	 */
	public String getResourceVersion() {
		return resourceVersion;
	}

	public void setResourceVersion(String resourceVersion) {
		this.resourceVersion = resourceVersion;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}
	
	
}
