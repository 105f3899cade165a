/*
 * Serializable paging bean with a nullable Integer page number and page size; setters return this,
 * so calls chain, e.g. new Page().setPageNo(1).setPageSize(20).
 */
package com.melridor.xy.domain;

import java.io.Serializable;

/**
 * Paging of a list request; pageNo starts at 1.
 */
public class Page implements Serializable {

	private static final long serialVersionUID = -998999599539182717L;

	private Integer pageNo;

	private Integer pageSize;

	public Page() {
	}

	/**
	 * The int arguments are autoboxed into the Integer fields; the no-argument constructor leaves
	 * both fields null.
	 */
	public Page(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public Page setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
		return this;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public Page setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
		return this;
	}
}
