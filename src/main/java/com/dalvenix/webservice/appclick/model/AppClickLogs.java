/*
 * Serializable batch of click events that share one TerminalLog header; the setters keep the array
 * given, not a copy, so later changes to it show here.
 */
package com.dalvenix.webservice.appclick.model;

import java.io.Serializable;

public class AppClickLogs implements Serializable {

	private static final long serialVersionUID = 4518354665011014875L;

	private TerminalLog header;
	private ClickLog[] clicks;
	
	public TerminalLog getHeader() {
		return header;
	}

	public void setHeader(TerminalLog header) {
		this.header = header;
	}

	public ClickLog[] getClicks() {
		return clicks;
	}

	public void setClicks(ClickLog[] clicks) {
		this.clicks = clicks;
	}

}
