/*
 * Holds a list of item comments with a separate total count; both setters return this for
 * chaining.
 */
package com.melridor.xy.domain.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemComments implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ItemComment> itemComments;

	/**
	 * Set independently of the list, so total need not equal getItemComments().size().
	 */
	private Integer total;

	/**
	 * Creates and stores an empty list when it is null, so callers never get null back.
	 */
	public List<ItemComment> getItemComments() {
		if(itemComments == null){
			itemComments = new ArrayList<ItemComment>();
		}
		return itemComments;
	}

	public ItemComments setItemComments(List<ItemComment> itemComments) {
		this.itemComments = itemComments;
		return this;
	}

	public Integer getTotal() {
		return total;
	}

	public ItemComments setTotal(Integer total) {
		this.total = total;
		return this;
	}
}
