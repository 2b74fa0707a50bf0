/*
 * Holds one push's type code, title, body text and target url. DetailActivity opens the article
 * from the url and titles the screen with the title.
 */
package com.mideno.entity;

import java.io.Serializable;

/**
 * A pushed message. Serializable, since it travels in intents and notifications. messageType
 * takes the codes of MessageType.
 */
public class Message implements Serializable {

	/**
	 * Kept fixed so that a serialized message still reads back while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int messageType;

	private String title;

	private String content;

	private String url;

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
