/*
 * Wraps a list of ReplyMessage records with a total count. getReplyMessages returns null until a
 * list is set, and the total is set separately, so nothing ties it to the list size.
 */
package com.melridor.xy.domain.message;

import java.io.Serializable;
import java.util.List;

public class ReplyMessages implements Serializable{
	
	private static final long serialVersionUID = 4201536477829387501L;
	
	private List<ReplyMessage> replyMessages;
	private Long total; // 总消息数
	public List<ReplyMessage> getReplyMessages() {
		return replyMessages;
	}
	public ReplyMessages setReplyMessages(List<ReplyMessage> replyMessages) {
		this.replyMessages = replyMessages;
		return this;
	}
	public Long getTotal() {
		return total;
	}
	public ReplyMessages setTotal(Long total) {
		this.total = total;
		return this;
	}
	
	
}
