/*
 * Pairs a url string with an untyped param object; both setters return this for chaining.
 */
package com.melridor.xy.domain.group;

import java.io.Serializable;

public class GroupJsonRequest implements Serializable {
	private static final long serialVersionUID = -2435676494405624536L;
	/**
	 * 	eg) m=Topic&a=detail
	 */
	private String url;
	/**
	 * 	eg) {"topic_id":"1949","target_user_id":"651145"}
	 */
	private Object param;
	public String getUrl() {
		return url;
	}
	public GroupJsonRequest setUrl(String url) {
		this.url = url;
		return this;
	}
	public Object getParam() {
		return param;
	}
	/**
	 * Any object can be stored here; nothing checks its shape or whether it is null.
	 */
	public GroupJsonRequest setParam(Object param) {
		this.param = param;
		return this;
	}
	
}
