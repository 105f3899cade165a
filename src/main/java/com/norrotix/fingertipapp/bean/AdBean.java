/*
 * Bean holding a count and a position id; both default to 0.
 */
package com.norrotix.fingertipapp.bean;

public class AdBean {

	private int num;
	private int positionId;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getPositionId() {
		return positionId;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
}
