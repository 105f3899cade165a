/*
 * Serializable type declaring only a serialVersionUID and no data fields.
 */
package com.dalvenix.webservice.channel.model;

import java.io.Serializable;

/**
 * A suggested (hot) channel.
 */
public class ChannelSuggest implements Serializable {

	private static final long serialVersionUID = -3196725921109904760L;

}
