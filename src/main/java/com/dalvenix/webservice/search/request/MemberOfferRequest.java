/*
 * Serializable type without fields, pinning its stream version with a serialVersionUID.
 */
package com.dalvenix.webservice.search.request;

import java.io.Serializable;

/**
 * Query for the offers of a member.
 */
public class MemberOfferRequest implements Serializable {

	private static final long serialVersionUID = -2155966678985366433L;

}
