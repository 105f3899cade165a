/*
 * Pairs a url string with an untyped response object; both setters return this for chaining.
 */
package com.melridor.xy.domain.group;

import java.io.Serializable;

public class GroupJsonResponse implements Serializable {
	private static final long serialVersionUID = -2435676494405624536L;
	/**
	 * 	eg) m=Topic&a=detail
	 */
	private String url;
	private Object response;
	public String getUrl() {
		return url;
	}
	public GroupJsonResponse setUrl(String url) {
		this.url = url;
		return this;
	}
	public Object getResponse() {
		return response;
	}
	/**
	 * Accepts any object, including null, with no type check.
	 */
	public GroupJsonResponse setResponse(Object response) {
		this.response = response;
		return this;
	}
	
}
