/*
 * Holds one message between two users as a serializable bean. It carries the sender and receiver
 * ids, content, type and status codes, send and receive times, a delete flag for each side, a
 * contact id and audit timestamps, plus a token and a try count. Every field starts null and keeps
 * whatever a setter stores, since no method checks or converts input. Most setters return this so
 * calls can be chained.
 */
package com.melridor.xy.domain.message;

import java.io.Serializable;
import java.util.Date;

public class Message implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable as the class changes; a different value
	 * makes earlier serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5577839849616727893L;

	private Long id;
	private Integer type;
	private String content;
	private Integer sendUserId;
	private Integer receivedUserId;
	private Integer status;
	private Date send;
	private Date received;
	private Integer submeterNum;
	/**
	 * Held as a Long while the user ids are Integer; all fields are boxed, so an unset value reads
	 * as null and throws NullPointerException if unboxed to a primitive.
	 */
	private Long contactId;
	/**
	 * One flag per side of the message, stored independently; this class gives no meaning to their
	 * codes.
	 */
	private Integer sendUserDelete;
	private Integer receivedUserDelete;
	private Date created;
	private Date modified;
	private Integer enableStatus;
	
	private String token;
	private Integer tryTimes;
	
	public Long getId() {
		return id;
	}
	public Message setId(Long id) {
		this.id = id;
		return this;
	}
	public Integer getType() {
		return type;
	}
	public Message setType(Integer type) {
		this.type = type;
		return this;
	}
	public String getContent() {
		return content;
	}
	public Message setContent(String content) {
		this.content = content;
		return this;
	}
	public Integer getSendUserId() {
		return sendUserId;
	}
	public Message setSendUserId(Integer sendUserId) {
		this.sendUserId = sendUserId;
		return this;
	}
	public Integer getReceivedUserId() {
		return receivedUserId;
	}
	public Message setReceivedUserId(Integer receivedUserId) {
		this.receivedUserId = receivedUserId;
		return this;
	}
	public Integer getStatus() {
		return status;
	}
	public Message setStatus(Integer status) {
		this.status = status;
		return this;
	}
	public Date getSend() {
		return send;
	}
	public Message setSend(Date send) {
		this.send = send;
		return this;
	}
	public Date getReceived() {
		return received;
	}
	public Message setReceived(Date received) {
		this.received = received;
		return this;
	}
	public Integer getSubmeterNum() {
		return submeterNum;
	}
	public Message setSubmeterNum(Integer submeterNum) {
		this.submeterNum = submeterNum;
		return this;
	}
	public Long getContactId() {
		return contactId;
	}
	public Message setContactId(Long contactId) {
		this.contactId = contactId;
		return this;
	}
	public Integer getSendUserDelete() {
		return sendUserDelete;
	}
	public Message setSendUserDelete(Integer sendUserDelete) {
		this.sendUserDelete = sendUserDelete;
		return this;
	}
	public Integer getReceivedUserDelete() {
		return receivedUserDelete;
	}
	public Message setReceivedUserDelete(Integer receivedUserDelete) {
		this.receivedUserDelete = receivedUserDelete;
		return this;
	}
	public Date getCreated() {
		return created;
	}
	public Message setCreated(Date created) {
		this.created = created;
		return this;
	}
	public Date getModified() {
		return modified;
	}
	public Message setModified(Date modified) {
		this.modified = modified;
		return this;
	}
	public Integer getEnableStatus() {
		return enableStatus;
	}
	public Message setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}
	public String getToken() {
		return token;
	}
	/**
	 * Returns void, unlike the setters above, so it cannot sit in the middle of a chain: new
	 * Message().setId(1L).setToken(t) compiles, but nothing can follow setToken.
	 */
	public void setToken(String token) {
		this.token = token;
	}
	
	public Integer getTryTimes() {
		return tryTimes;
	}
	
	/**
	 * Also returns void, so it must end a chain or stand alone.
	 */
	public void setTryTimes(Integer tryTimes) {
		this.tryTimes = tryTimes;
	}
	
}
