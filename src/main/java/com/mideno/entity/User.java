/*
 * Holds the account and profile (nickname, head image url), the token and user id, the user type
 * code, the visitor id, the bound Weibo account's token, uid, expiry and nickname, and a
 * new-message flag. It has no logic of its own: each field has a plain getter and setter. Numeric
 * fields start at 0 and the flag starts false until they are set, and the strings start null. The
 * Weibo expiry is a long, the same type WeiboTokenKeeper uses for the expiry it stores.
 */
package com.mideno.entity;

/**
 * Plain data holder for the signed-in user, saved as one JSON record by UserModel.
 */
public class User {

	private String account;

	private String headUrl;

	private String nickName;

	private String token;

	private String userId;

	/** 用户类型，见UserType **/
	private int userType;

	/** 游客Id **/
	private String visitorId;

	private String bindingWeiboToken;

	private String bindingWeiboUid;

	/**
	 * A long, like the expires_time that WeiboTokenKeeper writes with putLong.
	 */
	private long bindingWeiboExpiresTime;

	private String bindingWeiboNickName;

	/** 是否有新消息 **/
	private boolean hasNewMessage;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getVisitorId() {
		return visitorId;
	}

	public void setVisitorId(String visitorId) {
		this.visitorId = visitorId;
	}

	public String getBindingWeiboToken() {
		return bindingWeiboToken;
	}

	public void setBindingWeiboToken(String bindingWeiboToken) {
		this.bindingWeiboToken = bindingWeiboToken;
	}

	public String getBindingWeiboUid() {
		return bindingWeiboUid;
	}

	public void setBindingWeiboUid(String bindingWeiboUid) {
		this.bindingWeiboUid = bindingWeiboUid;
	}

	public long getBindingWeiboExpiresTime() {
		return bindingWeiboExpiresTime;
	}

	public void setBindingWeiboExpiresTime(long bindingWeiboExpiresTime) {
		this.bindingWeiboExpiresTime = bindingWeiboExpiresTime;
	}

	public String getBindingWeiboNickName() {
		return bindingWeiboNickName;
	}

	public void setBindingWeiboNickName(String bindingWeiboNickName) {
		this.bindingWeiboNickName = bindingWeiboNickName;
	}

	/**
	 * The getter is named with the get prefix, not the is prefix, though the field is a boolean.
	 */
	public boolean getHasNewMessage() {
		return hasNewMessage;
	}

	public void setHasNewMessage(boolean hasNewMessage) {
		this.hasNewMessage = hasNewMessage;
	}
}
