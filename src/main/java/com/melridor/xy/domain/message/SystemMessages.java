/*
 * Wraps a list of SystemMessage records with a total. On first read, the list getter creates and
 * stores an empty ArrayList, so it does not return null, and later reads return that same list
 * until a setter replaces it.
 */
package com.melridor.xy.domain.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SystemMessages implements Serializable{
	
	private static final long serialVersionUID = 7675693706639572975L;
	
	private List<SystemMessage> systemMessages;
	private Long total;
	
	public List<SystemMessage> getSystemMessages() {
		// A null passed to setSystemMessages is replaced here on the next read.
		if(systemMessages == null) {
			systemMessages = new ArrayList<SystemMessage>();
		}
		return systemMessages;
	}
	public SystemMessages setSystemMessages(
			List<SystemMessage> systemMessages) {
		this.systemMessages = systemMessages;
		return this;
	}
	public Long getTotal() {
		return total;
	}
	public SystemMessages setTotal(Long total) {
		this.total = total;
		return this;
	}
	
	
}
