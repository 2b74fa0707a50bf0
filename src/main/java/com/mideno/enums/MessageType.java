/*
 * Int codes for message kinds; codes 1 to 4 are not assigned here.
 */
package com.mideno.enums;

public class MessageType {

	/**
	 * 通知
	 */
	public static final int INFORM = 0;
	
	/**
	 * 推送内容
	 */
	public static final int PUSH_CONTENT = 5;
	
	/**
	 * 分享
	 */
	public static final int SHARE_CONTENT = 6;
	/**
	 * 评论
	 */
	public static final int COMMENT = 7;

}
