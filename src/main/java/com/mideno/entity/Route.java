/*
 * Holds one current route url and a list of alternative urls, with plain accessors.
 */
package com.mideno.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The current server address and its fallbacks. urlList is never null.
 */
public class Route {

	private String routeUrl;

	/**
	 * setUrlList stores the list it is given, not a copy.
	 */
	private List<String> urlList = new ArrayList<String>();

	public String getRouteUrl() {
		return routeUrl;
	}

	public void setRouteUrl(String routeUrl) {
		this.routeUrl = routeUrl;
	}

	public List<String> getUrlList() {
		return urlList;
	}

	public void setUrlList(List<String> urlList) {
		this.urlList = urlList;
	}
}
