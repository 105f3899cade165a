/*
 * Plain data holder for one picker cell. The three-argument constructor builds an image cell, and
 * the no-argument constructor plus setResId builds a button tile.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

/**
 * One cell of an image picker: a picked or remote image (local path or URL, pixel size), or a
 * button tile that has only a drawable resource.
 */
public class SelectItemBean {

	private String imageUri;
	/**
	 * Width and height are boxed, so they stay null until a size is set, for example on a button
	 * tile; the setters take primitives.
	 */
	private Long imgWidth;
	private Long imgHeight;
	/**
	 * Stays zero for image cells built with the three-argument constructor.
	 */
	private int resId;

	public SelectItemBean() {
	}

	public SelectItemBean(String imageUri, long imgWidth, long imgHeight) {
		this.imageUri = imageUri;
		this.imgWidth = imgWidth;
		this.imgHeight = imgHeight;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public Long getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(long imgWidth) {
		this.imgWidth = imgWidth;
	}

	public Long getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(long imgHeight) {
		this.imgHeight = imgHeight;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}
}
