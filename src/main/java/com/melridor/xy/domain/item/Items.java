/*
 * Holds a list of Item values with a separate total; both setters return this for chaining.
 */
package com.melridor.xy.domain.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Items implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Item> items;
	
	private Integer total;

	/**
	 * Creates and stores an empty list when it is null; total is not derived from the list's size.
	 */
	public List<Item> getItems() {
		if(items==null){
			items = new ArrayList<Item>();
		}
		return items;
	}

	public Items setItems(List<Item> items) {
		this.items = items;
		return this;
	}

	public Integer getTotal() {
		return total;
	}

	public Items setTotal(Integer total) {
		this.total = total;
		return this;
	}
}
