/*
 * Collects GroupJsonResponse entries in a list, with chainable setters.
 */
package com.melridor.xy.domain.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupJsonResponses implements Serializable {
	private static final long serialVersionUID = 2138913659460705173L;

	private List<GroupJsonResponse> urls;

	/**
	 * Returns null until setUrls or addUrl supplies a list; this getter does not create one.
	 */
	public List<GroupJsonResponse> getUrls() {
		return urls;
	}

	public GroupJsonResponses setUrls(List<GroupJsonResponse> urls) {
		this.urls = urls;
		return this;
	}
	
	/**
	 * Creates the ArrayList on the first add, so addUrl works on a fresh instance.
	 */
	public GroupJsonResponses addUrl(GroupJsonResponse url) {
		if(urls == null) {
			urls = new ArrayList<GroupJsonResponse>();
		}
		urls.add(url);
		return this;
	}

	
	
}
