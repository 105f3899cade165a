/*
 * Serializable user profile carrying account, industry, terminal, role and area identifiers as
 * strings, each with a plain getter and setter; IUserProfileService returns it and takes it when
 * saving.
 */
package com.dalvenix.webservice.usercenter.model;

import java.io.Serializable;

/*
 * 用户资料
 */
public class UserProfile implements Serializable{

	/**
	 * Kept fixed so serialized profiles still deserialize after compatible field changes; altering
	 * it breaks reading older streams.
	 */
	private static final long serialVersionUID = 8179552459370874115L;

	private String accountid;		//账户ID

	private String industryid;		//行业编号

	private String terminalId;    //登录类型ID

	private String userroleid;		//用户角色编号
	
	private String areacode; //区域ID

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
}
