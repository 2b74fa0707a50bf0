/*
 * Server endpoint paths for the ajax calls and templates the app uses; each holds only a path with
 * no host, so a base address must be put in front before a request can be sent. The fields are
 * public and static but not final, so any code can replace a path at run time.
 */
package com.mideno.common;

/**
 * Has no methods; every member is a path string, and the comments name each endpoint's purpose.
 */
public class URLConstants {
	
	/** 用于获取分区、回降及栏目信息**/
	public static String INDEX_URL = "/ajax/user/getIndexInfo.ajax";
	
	/** 获取分享应用信息**/
	public static String RECOMMEND_URL = "/ajax/user/getShareAppInfoAction.ajax";
	
	/**  获取文章**/
	public static String INDEX_DATA_URL = "/ajax/user/reloadIndex.ajax";
			
	/** 注册**/
	public static String REGISTER_URL = "";		

	/** 登陆**/
	public static String LOGIN_URL = "/ajax/user/oauthLogin.ajax";

	/** 登出**/
	public static String LOGOUT_URL = "";
	
	/** 投稿**/
	public static String CONTRIBUTE_URL = "/template/about/publish.vhtml";
	
	/** 详情**/
	public static String CONTENT_URL = "/ajax/content/content_detail.ajax";
	
	/** 评论**/
	public static String COMMENT_URL = "/ajax/user/comment_add.ajax";
	
	/** 绑定分享第三方账号接口**/
	public static String BINDING_URL = "/ajax/user/oauthShareBindingAction.ajax";
	
	/** 解绑分享第三方账号接口**/
	public static String UNBINDING_URL = "/ajax/user/oauthShareUnbundlingAction.ajax";
	
	/** 反馈**/
	public static String FEEDBACK_URL = "/ajax/user/feedback.ajax";

	/** 分享**/
	public static String SHARE_URL = "/share.do";

	/** 推送**/
	public static String PUSH_URL = "/ajax/push/getPushInfo.ajax";
	
	/** 升级**/
	public static String UPGRATE_URL = "/ajax/user/update.ajax";
	
	/** 下载离线数据**/
	public static String DOWNLOAD_URL = "/ajax/content/download_zip.ajax";
	/**	我的评论**/
	public static String MESSAGE_URL = "/template/content/myComments.vhtml";
	
	/**	是否有新消息**/
	public static String MESSAGE_CHECK_URL = "/ajax/user/is_new.ajax";
}
