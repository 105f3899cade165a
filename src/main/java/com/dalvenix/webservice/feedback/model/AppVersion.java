/*
 * AppVersionInfo plus flags saying whether a newer version and a new ad page exist, and the ad
 * page value. IAppVersionService returns it from its update lookup.
 */
package com.dalvenix.webservice.feedback.model;

public class AppVersion extends AppVersionInfo{
	private static final long serialVersionUID = 1L;
	/**
	 * Both flags start false, so a caller sees no update unless a setter sets them.
	 */
	private boolean newVersionAvailable = false;
	private boolean newAdPageAvailable = false;

	private String adPage;

	public boolean isNewVersionAvailable() {
		return newVersionAvailable;
	}

	public void setNewVersionAvailable(boolean newVersionAvailable) {
		this.newVersionAvailable = newVersionAvailable;
	}

	public boolean isNewAdPageAvailable() {
		return newAdPageAvailable;
	}

	public void setNewAdPageAvailable(boolean newAdPageAvailable) {
		this.newAdPageAvailable = newAdPageAvailable;
	}

	public String getAdPage() {
		return adPage;
	}

	public void setAdPage(String adPage) {
		this.adPage = adPage;
	}
}
