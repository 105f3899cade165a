/*
 * Wrapper bean holding a single nested page object.
 */
package com.norrotix.fingertipapp.bean;

public class PageBean {
	private PageChildBean page;

	public PageChildBean getPage() {
		return page;
	}

	public void setPage(PageChildBean page) {
		this.page = page;
	}

}
