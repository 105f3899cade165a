/*
 * Serializable user bean with chainable setters, covering identity (an Integer id, name and
 * avatar), a gender code, a Long point balance and the receiver's name, mobile number and address.
 * Every field is a boxed type or a String, so any of them may be null until set, and the getters
 * return whatever was last stored without checks.
 */
package com.melridor.xy.domain.user;

import java.io.Serializable;

/**
 * A user with the profile and the receiver data shown and edited in the app.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 4654415323219735000L;

	private Integer id;

	private String name;

	private String avatar;

	/** 性别：1 女，0 男 */
	private Integer gender;

	/** 积分 */
	private Long point;

	/** 收货人 */
	private String receiverName;

	/** 收货人手机 */
	private String receiverMobile;

	/** 收货地址 */
	private String receiverAddress;

	public Integer getId() {
		return id;
	}

	public User setId(Integer id) {
		this.id = id;
		return this;
	}

	public String getName() {
		return name;
	}

	public User setName(String name) {
		this.name = name;
		return this;
	}

	public String getAvatar() {
		return avatar;
	}

	public User setAvatar(String avatar) {
		this.avatar = avatar;
		return this;
	}

	public Integer getGender() {
		return gender;
	}

	/**
	 * Any Integer is accepted, including null or values outside the two codes documented on the
	 * field.
	 */
	public User setGender(Integer gender) {
		this.gender = gender;
		return this;
	}

	public Long getPoint() {
		return point;
	}

	/**
	 * The point balance may be null; callers that unbox it into a long must handle that case
	 * first.
	 */
	public User setPoint(Long point) {
		this.point = point;
		return this;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public User setReceiverName(String receiverName) {
		this.receiverName = receiverName;
		return this;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public User setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
		return this;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public User setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
		return this;
	}
}
