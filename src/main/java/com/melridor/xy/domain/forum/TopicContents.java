/*
 * Wraps a list of TopicContent entries, with chainable setters and an add method that never meets
 * a null list.
 */
package com.melridor.xy.domain.forum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicContents implements Serializable {
	private static final long serialVersionUID = -8922470148045714094L;
	private List<TopicContent> contents;

	/**
	 * Creates and stores an empty ArrayList when the list is null, so addContent works on a new
	 * instance; a null passed to setContents is replaced on the next call.
	 */
	public List<TopicContent> getContents() {
		if(contents == null) {
			contents = new ArrayList<TopicContent>();
		}
		return contents;
	}
	
	public TopicContents setContents(List<TopicContent> contents) {
		this.contents = contents;
		return this;
	}

	public TopicContents addContent(TopicContent content) {
		getContents().add(content);
		return this;
	}
	
	
}
