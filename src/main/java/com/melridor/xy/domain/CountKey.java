/*
 * Serializable class with no fields of its own, only a fixed serialVersionUID.
 */
package com.melridor.xy.domain;

import java.io.Serializable;

/**
 * One group of a reply/comment count search (see IForumTopicReplyDao).
 */
public class CountKey implements Serializable {

	private static final long serialVersionUID = 6733131366023003391L;

}
