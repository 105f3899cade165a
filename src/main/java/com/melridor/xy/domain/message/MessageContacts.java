/*
 * Wraps a list of MessageContact entries with a total count. On first read, the list getter
 * creates and stores an empty ArrayList, so callers can add to it without a null check.
 */
package com.melridor.xy.domain.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageContacts implements Serializable{
	
	private static final long serialVersionUID = -7277013908992095400L;
	
	private List<MessageContact> messageContacts;
	private Long total; // 总数
	
	public List<MessageContact> getMessageContacts() {
		// Passing null to setMessageContacts resets this, so the next read creates a fresh empty
		// list.
		if(messageContacts == null) {
			messageContacts = new ArrayList<MessageContact>();
		}
		return messageContacts;
	}
	public MessageContacts setMessageContacts(
			List<MessageContact> messageContacts) {
		this.messageContacts = messageContacts;
		return this;
	}
	public Long getTotal() {
		return total;
	}
	public MessageContacts setTotal(Long total) {
		this.total = total;
		return this;
	}
	
	
}
