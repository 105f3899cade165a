/*
 * Filter object for member lookups, passed to IUserMemberInfoService.queryMemberInfo: string
 * criteria for company category, role, business type, province, capital type and city, plus
 * paging, all with plain accessors.
 */
package com.dalvenix.webservice.usercenter.request;

import com.dalvenix.webservice.common.PageInfo;

import java.io.Serializable;

public class MemberProfileQueryRequest implements Serializable {

	private static final long serialVersionUID = -4603779858669909498L;

	/*
	 * 公司分类id
	 */
	private String categoryId;
	/*
	 * 员工角色id
	 */
	private String bizRole;

	/**
	 * Business type filter, held as a string like the other criteria.
	 */
	private String bizType;
	/*
	 * 省份代码
	 */
	private String province;

	/*
	 * 投融资类型
	 */
	private String capitalId;

	/**
	 * City filter, held as a string alongside the province code.
	 */
	private String cityId;
	
	/**
	 * Starts as a fresh PageInfo, so a request built without calling setPageInfo still carries
	 * paging; passing null to the setter removes that default.
	 */
	private PageInfo pageInfo = new PageInfo();

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getBizRole() {
		return bizRole;
	}

	public void setBizRole(String bizRole) {
		this.bizRole = bizRole;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCapitalId() {
		return capitalId;
	}

	public void setCapitalId(String capitalId) {
		this.capitalId = capitalId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

}
