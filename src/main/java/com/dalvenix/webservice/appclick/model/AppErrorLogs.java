/*
 * Serializable batch of ErrorLog entries that share one TerminalLog header, the error-side twin of
 * AppClickLogs; arrays are stored as passed, not copied.
 */
package com.dalvenix.webservice.appclick.model;

import java.io.Serializable;

public class AppErrorLogs implements Serializable {

	private static final long serialVersionUID = -3041102122143159714L;

	private TerminalLog header;
	private ErrorLog[] errors;
	
	public TerminalLog getHeader() {
		return header;
	}

	public void setHeader(TerminalLog header) {
		this.header = header;
	}

	public ErrorLog[] getErrors() {
		return errors;
	}

	public void setErrors(ErrorLog[] errors) {
		this.errors = errors;
	}

}
