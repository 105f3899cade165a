/*
 * Carries two password strings, o and n, through setters that return this; neither value is
 * checked or compared here.
 */
package com.melridor.xy.domain.user;

import java.io.Serializable;

public class PasswordBean implements Serializable{
	
	private static final long serialVersionUID = -1184948369240577122L;
	private String o; // 旧密码
	private String n; // 新密码
	
	
	public String getO() {
		return o;
	}
	public PasswordBean setO(String o) {
		this.o = o;
		return this;
	}
	public String getN() {
		return n;
	}
	public PasswordBean setN(String n) {
		this.n = n;
		return this;
	}
	
	
}
