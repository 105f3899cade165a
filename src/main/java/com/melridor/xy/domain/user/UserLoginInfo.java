/*
 * Holds one login record for a user, with a source tag, a login code, password and token strings,
 * the last login time and audit fields. The two SOURCE_ constants name source values, yet
 * setSource accepts any string, storing it as given. Each string field is kept exactly as passed,
 * without transformation. Every setter returns this for chaining.
 */
package com.melridor.xy.domain.user;

import java.io.Serializable;
import java.util.Date;

public class UserLoginInfo implements Serializable{
	
	private static final long serialVersionUID = 4449123821484977215L;
	
	/**
	 * Compare with equals, not ==, and mind case: "Self" does not equal SOURCE_SELF.
	 */
	public static final String SOURCE_ANONY = "anonymous";
	public static final String SOURCE_SELF = "self";
	
	private Integer id;
	private Integer userId;
	private String source; // anonymous, self ...
	/**
	 * loginCode is stored independently of source; nothing here ties a code format to a source
	 * value.
	 */
	private String loginCode;
	private String loginPassword; // 登陆密码
	private String loginToken; // 登陆token
	/**
	 * Set only by a caller; nothing here updates it when a token or password changes.
	 */
	private Date lastLoginTime; // 最后登录时间
	private Date created;
	private Date modified;
	private Integer enableStatus;
	
	public Integer getId() {
		return id;
	}
	public UserLoginInfo setId(Integer id) {
		this.id = id;
		return this;
	}
	public Integer getUserId() {
		return userId;
	}
	public UserLoginInfo setUserId(Integer userId) {
		this.userId = userId;
		return this;
	}
	public String getSource() {
		return source;
	}
	public UserLoginInfo setSource(String source) {
		this.source = source;
		return this;
	}
	public String getLoginCode() {
		return loginCode;
	}
	public UserLoginInfo setLoginCode(String loginCode) {
		this.loginCode = loginCode;
		return this;
	}
	public String getLoginPassword() {
		return loginPassword;
	}
	public UserLoginInfo setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
		return this;
	}
	public String getLoginToken() {
		return loginToken;
	}
	public UserLoginInfo setLoginToken(String loginToken) {
		this.loginToken = loginToken;
		return this;
	}
	public Date getLastLoginTime() {
		return lastLoginTime;
	}
	public UserLoginInfo setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
		return this;
	}
	public Date getCreated() {
		return created;
	}
	public UserLoginInfo setCreated(Date created) {
		this.created = created;
		return this;
	}
	public Date getModified() {
		return modified;
	}
	public UserLoginInfo setModified(Date modified) {
		this.modified = modified;
		return this;
	}
	public Integer getEnableStatus() {
		return enableStatus;
	}
	public UserLoginInfo setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}	
	
}
