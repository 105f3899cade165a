/*
 * Stores a user's check-in state as a serializable bean. It holds the current consecutive count
 * and its latest time, the highest count reached and when it was reached, a point total, and audit
 * fields. The class neither increments counts nor keeps historyMaxCount in step with checkinCount;
 * each value is stored exactly as given. Every setter returns this for chaining.
 */
package com.melridor.xy.domain.user;

import java.io.Serializable;
import java.util.Date;

public class UserCheckin implements Serializable{
	
	private static final long serialVersionUID = -4340543657513132043L;
	
	/**
	 * Integer here, unlike the Long ids of the message beans.
	 */
	private Integer id;
	private Integer userId;
	/**
	 * Boxed, so an unset count reads as null, not zero; unboxing it for arithmetic throws
	 * NullPointerException.
	 */
	private Integer checkinCount; // 连续签到次数
	private Date checkinDatetime; // 最新签到时间
	private Integer historyMaxCount;// 历史最大连续签到次数
	private Date historyMaxCountDatetime; // 历史最大连续签到时间
	private Date created;
	private Date modified;
	private Integer enableStatus;
	
	/**
	 * Long while the counts are Integer; also null until set.
	 */
	private Long point; // 积分
	
	public Integer getId() {
		return id;
	}
	public UserCheckin setId(Integer id) {
		this.id = id;
		return this;
	}
	public Integer getUserId() {
		return userId;
	}
	public UserCheckin setUserId(Integer userId) {
		this.userId = userId;
		return this;
	}
	public Integer getCheckinCount() {
		return checkinCount;
	}
	public UserCheckin setCheckinCount(Integer checkinCount) {
		this.checkinCount = checkinCount;
		return this;
	}
	public Date getCheckinDatetime() {
		return checkinDatetime;
	}
	public UserCheckin setCheckinDatetime(Date checkinDatetime) {
		this.checkinDatetime = checkinDatetime;
		return this;
	}
	public Integer getHistoryMaxCount() {
		return historyMaxCount;
	}
	public UserCheckin setHistoryMaxCount(Integer historyMaxCount) {
		this.historyMaxCount = historyMaxCount;
		return this;
	}
	public Date getHistoryMaxCountDatetime() {
		return historyMaxCountDatetime;
	}
	public UserCheckin setHistoryMaxCountDatetime(Date historyMaxCountDatetime) {
		this.historyMaxCountDatetime = historyMaxCountDatetime;
		return this;
	}
	public Date getCreated() {
		return created;
	}
	public UserCheckin setCreated(Date created) {
		this.created = created;
		return this;
	}
	public Date getModified() {
		return modified;
	}
	public UserCheckin setModified(Date modified) {
		this.modified = modified;
		return this;
	}
	public Integer getEnableStatus() {
		return enableStatus;
	}
	public UserCheckin setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}
	public Long getPoint() {
		return point;
	}
	public UserCheckin setPoint(Long point) {
		this.point = point;
		return this;
	}
	
	
	
}
