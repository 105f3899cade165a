/*
 * Collects GroupJsonRequest entries in a list, with chainable setters.
 */
package com.melridor.xy.domain.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupJsonRequests implements Serializable {
	private static final long serialVersionUID = 2138913659460705173L;

	private List<GroupJsonRequest> urls;

	/**
	 * Returns null until setUrls or addUrl supplies a list; this getter does not create one.
	 */
	public List<GroupJsonRequest> getUrls() {
		return urls;
	}

	public GroupJsonRequests setUrls(List<GroupJsonRequest> urls) {
		this.urls = urls;
		return this;
	}
	
	/**
	 * Creates the ArrayList on the first add, so addUrl works on a fresh instance.
	 */
	public GroupJsonRequests addUrl(GroupJsonRequest url) {
		if(urls == null) {
			urls = new ArrayList<GroupJsonRequest>();
		}
		urls.add(url);
		return this;
	}
	
}
