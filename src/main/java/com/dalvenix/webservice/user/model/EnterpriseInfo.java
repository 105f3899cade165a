/*
 * Extends Person with the account, company and membership details held for an enterprise user:
 * address and contact, balances, medal and level labels, icons, main products, order counts and
 * several boolean flags. Each field has a plain getter and setter with no checks, so an object
 * holds whatever the caller sets. Unset references stay null, numbers stay zero and flags stay
 * false.
 */
package com.dalvenix.webservice.user.model;

import com.dalvenix.webservice.common.model.Address;
import com.dalvenix.webservice.common.model.Contact;
import com.dalvenix.webservice.common.model.Person;

public class EnterpriseInfo extends Person {
	private static final long serialVersionUID = -3890220892835767651L;

	private Address address;  //地址
	private int tpYear; 
	/**
	 * The two balances are separate doubles set independently; nothing here keeps amount at or
	 * below totalBalance.
	 */
	private double totalBalance; //总金额
	private double amount; //可用余额
	private String medalIconUrl; //中国供应商小图标
	private String medalName; //金牌会员
	private String penName; //笔名
	private String headPic; //头像
	private Contact contact;
	private String companyName;//公司名称
	private String memberId;
	/**
	 * The fields keep an is prefix, but the accessors are isCNA/setCNA and so on, so java.beans
	 * introspection names these properties CNA, OV, PNA and AV, and bpsOpen for isBpsOpen, because
	 * the names come from the accessors and not the fields.
	 */
	private boolean isCNA;
	private boolean isOV;
	private boolean isPNA;
	private boolean isAV;
	
	/**
	 * setMainProduction keeps the caller's array and getMainProduction returns that same array, so
	 * changing an element through either reference changes this object's data.
	 */
	private String[] mainProduction; //主要产品
	
	private String tpLogo; //中国供应商手机端的小图标
	
	//采购等级icon
	private String purchaseGradeIconUrl;
	
	private String memberLevel; //会员等级
	
	private boolean isBpsOpen;
	
	//卖家订单量
	private int sellerOrderCount;
	
	//买家订单量
	private int buyerOrderCount;

	/**
	 * Order counts start at zero and stay there until set, so a zero cannot be told apart from a
	 * count that was never filled in.
	 */
	public int getBuyerOrderCount() {
		return buyerOrderCount;
	}

	public void setBuyerOrderCount(int buyerOrderCount) {
		this.buyerOrderCount = buyerOrderCount;
	}

	public int getSellerOrderCount() {
		return sellerOrderCount;
	}

	public void setSellerOrderCount(int sellerOrderCount) {
		this.sellerOrderCount = sellerOrderCount;
	}

	public String getPurchaseGradeIconUrl() {
		return purchaseGradeIconUrl;
	}

	public void setPurchaseGradeIconUrl(String purchaseGradeIconUrl) {
		this.purchaseGradeIconUrl = purchaseGradeIconUrl;
	}

	public String getTpLogo() {
		return tpLogo;
	}

	public void setTpLogo(String tpLogo) {
		this.tpLogo = tpLogo;
	}

	public String[] getMainProduction() {
		return mainProduction;
	}
	
	public void setMainProduction(String[] mainProduction) {
		this.mainProduction = mainProduction;
	}
	
	public boolean isAV() {
		return isAV;
	}

	public void setAV(boolean isAV) {
		this.isAV = isAV;
	}

	public boolean isOV() {
		return isOV;
	}

	public void setOV(boolean isOV) {
		this.isOV = isOV;
	}

	public boolean isCNA() {
		return isCNA;
	}

	public void setCNA(boolean isCNA) {
		this.isCNA = isCNA;
	}

	public boolean isPNA() {
		return isPNA;
	}

	public void setPNA(boolean isPNA) {
		this.isPNA = isPNA;
	}

	public boolean isBpsOpen() {
		return isBpsOpen;
	}

	public void setBpsOpen(boolean isBpsOpen) {
		this.isBpsOpen = isBpsOpen;
	}

	public double getTotalBalance() {
		return totalBalance;
	}

	public void setTotalBalance(double totalBalance) {
		this.totalBalance = totalBalance;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getMedalIconUrl() {
		return medalIconUrl;
	}

	public void setMedalIconUrl(String medalIconUrl) {
		this.medalIconUrl = medalIconUrl;
	}

	public String getMedalName() {
		return medalName;
	}

	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPenName() {
		return penName;
	}

	public void setPenName(String penName) {
		this.penName = penName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public int getTpYear() {
		return tpYear;
	}

	public void setTpYear(int tpYear) {
		this.tpYear = tpYear;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}
}
