/*
 * Adds two availability flags and an ad page string to the inherited version info. All three are
 * set directly, with no logic between them.
 */
package com.melridor.xy.domain.feedback;

public class AppVersion extends AppVersionInfo {
	private static final long serialVersionUID = 1L;

	// 新版本是否可用
	private boolean newVersionAvailable = false;
	// 广告页是否可用
	private boolean newAdPageAvailable = false;
	// 广告页
	private String adPage;

	/**
	 * The flags are primitive booleans, so they are never null and read false until a setter
	 * changes them.
	 */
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
