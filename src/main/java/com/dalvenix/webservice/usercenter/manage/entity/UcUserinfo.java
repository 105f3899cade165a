/*
 * Serializable record of one user: a numeric ID, creation and modification timestamps, and
 * account, terminal, member, industry, role, area and member type identifiers held as strings,
 * each with a plain getter and setter.
 */
package com.dalvenix.webservice.usercenter.manage.entity;

import java.io.Serializable;
import java.util.Date;

public class UcUserinfo implements Serializable{
	/**
	 * Fixed version ID, so serialized instances stay readable while the field set stays
	 * compatible; changing it breaks reading older streams.
	 */
	private static final long serialVersionUID = -3291973997166416916L;
	
	/**
	 * Boxed Long rather than long, so the ID can be null.
	 */
	private Long id;
    /**
     * Date is mutable and the getters return the stored reference, so a caller that changes a
     * returned date changes this record too.
     */
    private Date gmtCreate;
    private Date gmtModified;
    private String terminalId;
    private String accountid;
    private String memberId; //加加用户ID
    private String industryid; 
    private String userroleid;
	private String areacode;
	private String membertype;
    
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Date getGmtCreate() {
		return gmtCreate;
	}
	public void setGmtCreate(Date gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
	public Date getGmtModified() {
		return gmtModified;
	}
	public void setGmtModified(Date gmtModified) {
		this.gmtModified = gmtModified;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getAccountid() {
		return accountid;
	}
	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getIndustryid() {
		return industryid;
	}
	public void setIndustryid(String industryid) {
		this.industryid = industryid;
	}
	public String getUserroleid() {
		return userroleid;
	}
	public void setUserroleid(String userroleid) {
		this.userroleid = userroleid;
	}
	public String getAreacode() {
		return areacode;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
	public String getMembertype() {
		return membertype;
	}
	public void setMembertype(String membertype) {
		this.membertype = membertype;
	}
}
