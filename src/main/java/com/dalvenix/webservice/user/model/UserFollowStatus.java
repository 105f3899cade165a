/*
 * Describes a user's profile with follow counts and a follow status string. getFenSiCount and
 * getGuanZhuCount read the same fields as the deprecated getFollowings and getFollowers.
 */
package com.dalvenix.webservice.user.model;

public class UserFollowStatus {
	/**
	 * followStatus is a plain String meant to hold one of these two constants, but setFollowStatus
	 * accepts any value.
	 */
	public static final String NOT_FOLLOWED = "未关注"; // 未关注
	public static final String FOLLOWED = "关注"; // 已关注

	private Long id;
	private String nick;
	private String avatar;
	private String backgroundImg;
	private int followers; //关注数
	private int followings; //粉丝数
	private String followStatus;
	
	//粉丝数
	public int getFenSiCount() {
		// The mapping crosses over: getFenSiCount reads followings and getGuanZhuCount reads
		// followers, matching how the field comments label them.
		return followings;
	}
	
	//关注数
	public int getGuanZhuCount() {
		return followers;
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBackgroundImg() {
		return backgroundImg;
	}

	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}

	@Deprecated
	public int getFollowers() {
		return followers;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	@Deprecated
	public int getFollowings() {
		return followings;
	}

	public void setFollowings(int followings) {
		this.followings = followings;
	}

	public String getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(String followStatus) {
		this.followStatus = followStatus;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
