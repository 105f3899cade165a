/*
 * Serializable bean pairing a field name with a width and a height, all nullable; setters return
 * this, e.g. new ImageSizeNote().setLinkField("pic_thum_url").setWidth(320).setHigh(240).
 */
package com.melridor.xy.domain.item;

import java.io.Serializable;

/**
 * Size of one image of an item; linkField names the image column it describes, e.g. "pic_thum_url".
 */
public class ImageSizeNote implements Serializable {

	private static final long serialVersionUID = 6112674491359553956L;

	private String linkField;

	private Integer width;

	private Integer high;

	public String getLinkField() {
		return linkField;
	}

	public ImageSizeNote setLinkField(String linkField) {
		this.linkField = linkField;
		return this;
	}

	public Integer getWidth() {
		return width;
	}

	public ImageSizeNote setWidth(Integer width) {
		this.width = width;
		return this;
	}

	public Integer getHigh() {
		return high;
	}

	/**
	 * The height is stored as given; no setter checks for positive values or for null.
	 */
	public ImageSizeNote setHigh(Integer high) {
		this.high = high;
		return this;
	}
}
