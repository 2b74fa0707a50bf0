/*
 * Int codes stored as a user's type; the helpers assign QQ_USER and SINA_USER.
 */
package com.mideno.enums;

public class UserType {
	
	/**
	 * 游客
	 */
	public static final int VISITOR = 0;
	/**
	 * QQ用户
	 */
	public static final int QQ_USER = 1;
	/**
	 * 微博用户
	 */
	public static final int SINA_USER = 2;

}
