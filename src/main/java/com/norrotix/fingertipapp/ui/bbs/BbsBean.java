/*
 * Plain data holder for one bulletin board grid cell; callers fill it through the setters and read
 * it back when binding the cell.
 */
package com.norrotix.fingertipapp.ui.bbs;

/**
 * One bulletin board grid cell: icon resource and section name.
 */
public class BbsBean {

	/**
	 * Icon resource id; stays zero until set.
	 */
	private int resId;
	private String name;

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
