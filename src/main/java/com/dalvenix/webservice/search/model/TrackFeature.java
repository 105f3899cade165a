/*
 * Serializable carrier for tracking data: a list of TrackRecentSearch entries plus offer ids and
 * company ids, each held as a single string rather than a list. The list starts empty, so it is
 * null only if a caller sets null. The setters store the references exactly as given.
 */
package com.dalvenix.webservice.search.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrackFeature implements Serializable {
	private static final long serialVersionUID = -1880807376174810609L;
	
	private List<TrackRecentSearch> recentSearchs = new ArrayList<TrackRecentSearch>();
	private String offerIds;
	private String companyIds;
	
	public List<TrackRecentSearch> getRecentSearchs() {
		return recentSearchs;
	}
	public void setRecentSearchs(List<TrackRecentSearch> recentSearchs) {
		this.recentSearchs = recentSearchs;
	}
	public String getOfferIds() {
		return offerIds;
	}
	public void setOfferIds(String offerIds) {
		this.offerIds = offerIds;
	}
	public String getCompanyIds() {
		return companyIds;
	}
	public void setCompanyIds(String companyIds) {
		this.companyIds = companyIds;
	}
	
	
}
