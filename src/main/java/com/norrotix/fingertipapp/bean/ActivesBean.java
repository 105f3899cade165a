/*
 * Request bean pairing a paging object with an active id; both fields stay null until set.
 */
package com.norrotix.fingertipapp.bean;

import com.melridor.xy.domain.Page;

public class ActivesBean{

	private Page page;
	private Integer activeId;

	public Integer getActiveId() {
		return activeId;
	}

	public void setActiveId(Integer activeId) {
		this.activeId = activeId;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

}
