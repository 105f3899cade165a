/*
 * Callbacks for auth and publish outcomes, each given the share type string that raised it.
 */
package com.dalvenix.socialsharing.common;

public interface ShareListener {
	public void onAuthSucceed(String shartType);
	public void onAuthFail(String shartType);
	public void onCancelAuth(String shartType);
	public void onPublishSucceed(String shartType);
	public void onPublishFail(String shartType);	
}
