/*
 * Filled from a page's JSON in DetailActivity and handed to ShareView. platform is read back after
 * a successful share and sent to the server with the content id.
 */
package com.mideno.entity;

/**
 * What a share sends: the link, its image, title and text. platform is the target chosen in the
 * share panel, recorded with the share.
 */
public class Share {

	private String url;

	private String image;

	private String title;

	private String content;

	/** 分享平台 **/
	private int platform;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}
}
