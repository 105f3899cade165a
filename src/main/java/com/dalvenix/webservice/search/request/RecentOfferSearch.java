/*
 * Adds a zeroResult flag to OfferRequest; it stays false unless setZeroResult changes it.
 */
package com.dalvenix.webservice.search.request;

public class RecentOfferSearch extends OfferRequest {
	private static final long serialVersionUID = -4419538776718686099L;
	private boolean zeroResult = false;
	public boolean isZeroResult() {
		return zeroResult;
	}
	public void setZeroResult(boolean zeroResult) {
		this.zeroResult = zeroResult;
	}
}
