/*
 * Serializable batch of performance samples: ProfileLog entries, plus WebRequestProfileLog entries
 * for HTTP calls. Unlike the click and error batches, it carries the terminal id and post time
 * directly as strings rather than in a TerminalLog header. Arrays are stored as passed, not
 * copied.
 */
package com.dalvenix.webservice.appclick.model;

import java.io.Serializable;

public class AppProfileLogs implements Serializable {

	private static final long serialVersionUID = 90391297959459225L;

	private String termId;
	private String postTime;
	private ProfileLog[] profiles;
	private WebRequestProfileLog[] https;

	public String getTermId() {
		return termId;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public ProfileLog[] getProfiles() {
		return profiles;
	}

	public void setProfiles(ProfileLog[] profiles) {
		this.profiles = profiles;
	}
	
	public WebRequestProfileLog[] getHttps() {
		return https;
	}

	public void setHttps(WebRequestProfileLog[] https) {
		this.https = https;
	}

}
