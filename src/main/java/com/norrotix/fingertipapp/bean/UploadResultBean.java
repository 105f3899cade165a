/*
 * Plain holder, not Serializable, for a single url string with a getter and a setter.
 */
package com.norrotix.fingertipapp.bean;

/**
 * Result of a file upload: the URL the server stored the file under.
 */
public class UploadResultBean {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
