package com.melridor.xy.domain.ad;

/**
 * Pairs a position id with a count. Unlike the other ad beans, it is not Serializable.
 */
public class PositionNum {
    private Integer positionId;
    private Integer num;
    
    public PositionNum(Integer positionId,Integer num){
    	this.positionId = positionId;
    	this.num = num;
    }
    
	/**
	 * The no-argument constructor leaves both fields null, so callers must set them before
	 * unboxing.
	 */
	public PositionNum() {
		super();
	}
	public Integer getPositionId() {
		return positionId;
	}
	public void setPositionId(Integer positionId) {
		this.positionId = positionId;
	}
	public Integer getNum() {
		return num;
	}
	public void setNum(Integer num) {
		this.num = num;
	}
    
    
}
