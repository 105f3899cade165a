/*
 * Holds Company search results together with a total count; after construction the list is empty
 * and the total is zero.
 */
package com.dalvenix.webservice.search.result;

import com.dalvenix.webservice.search.model.Company;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanyResult implements Serializable {
	private static final long serialVersionUID = -2317485974654376987L;

	private List<Company> companyList=new ArrayList<Company>();
	private int total; // 总数量

	public CompanyResult(){
		companyList=new ArrayList<Company>();
		total=0;
	}

	public List<Company> getCompanyList() {
		return companyList;
	}

	/**
	 * Stores the caller's list itself, not a copy; passing null makes getCompanyList return null.
	 */
	public void setCompanyList(List<Company> companyList) {
		this.companyList = companyList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
