/*
 * Pairs a list of Active records with a total that is set separately and never derived from the
 * list's size.
 */
package com.melridor.xy.domain.active;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Actives implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Active> actives;

	private Integer total;

	public List<Active> getActives() {
		// A null list is replaced by a new empty ArrayList, so this getter never returns null.
		if (actives == null)
			actives = new ArrayList<Active>();
		return actives;
	}

	public Actives setActives(List<Active> actives) {
		this.actives = actives;
		return this;
	}

	public Integer getTotal() {
		return total;
	}

	public Actives setTotal(Integer total) {
		this.total = total;
		return this;
	}
}
