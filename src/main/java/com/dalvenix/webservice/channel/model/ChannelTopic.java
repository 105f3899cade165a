/*
 * A serializable class whose body holds only its serialVersionUID.
 */
package com.dalvenix.webservice.channel.model;

import java.io.Serializable;

/**
 * A topic of a channel.
 */
public class ChannelTopic implements Serializable {

	private static final long serialVersionUID = -3692030070762553288L;

}
