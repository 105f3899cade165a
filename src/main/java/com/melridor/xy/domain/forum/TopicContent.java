/*
 * Holds one piece of topic content as a type string, a content string, and optional Long fields
 * for voice length and image height and width. Each setter returns this, so values can be set in
 * one chained expression, and nothing checks that the optional fields fit the type.
 */
package com.melridor.xy.domain.forum;

import java.io.Serializable;

public class TopicContent implements Serializable {
	private static final long serialVersionUID = -4511262998413818979L;

	/**
	 * TYPE_TEXT, TYPE_IMG and TYPE_VOICE are the values meant for type, but setType accepts any
	 * string, so they are not enforced.
	 */
	public static final String TYPE_TEXT = "text";

	public static final String TYPE_IMG = "img";

	public static final String TYPE_VOICE = "voice";

	private String type;
	private String content;
	private Long voiceLength;
	private Long imgHeight;
	private Long imgWidth;

	public String getType() {
		return type;
	}

	public TopicContent setType(String type) {
		this.type = type;
		return this;
	}

	public String getContent() {
		return content;
	}

	public TopicContent setContent(String content) {
		this.content = content;
		return this;
	}

	public Long getVoiceLength() {
		return voiceLength;
	}

	public TopicContent setVoiceLength(Long voiceLength) {
		this.voiceLength = voiceLength;
		return this;
	}

	public Long getImgHeight() {
		return imgHeight;
	}

	public TopicContent setImgHeight(Long imgHeight) {
		this.imgHeight = imgHeight;
		return this;
	}

	public Long getImgWidth() {
		return imgWidth;
	}

	public TopicContent setImgWidth(Long imgWidth) {
		this.imgWidth = imgWidth;
		return this;
	}
	
	

}
