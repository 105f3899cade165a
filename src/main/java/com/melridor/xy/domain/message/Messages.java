/*
 * Wraps a list of Message records with a total count; getMessages returns null until a list is
 * set.
 */
package com.melridor.xy.domain.message;

import java.io.Serializable;
import java.util.List;

public class Messages implements Serializable{
	
	private static final long serialVersionUID = -6358199276579993344L;
	
	private List<Message> messages;
	/**
	 * Set separately from the list, so nothing keeps it equal to the list size.
	 */
	private Long total; // 总消息数
	
	public List<Message> getMessages() {
		return messages;
	}
	public Messages setMessages(List<Message> messages) {
		this.messages = messages;
		return this;
	}
	public Long getTotal() {
		return total;
	}
	public Messages setTotal(Long total) {
		this.total = total;
		return this;
	}
	
	
	

}
