/*
 * Describes one ad message: a link target given by linkId and linkType, title, content, picture,
 * URL, an open flag, start and end times, a position id, sort order, width and high. It is a
 * serializable bean with plain fields. Its setters return this for chaining, except setWidth and
 * setHigh, which return void. Nothing here checks that startTime comes before endTime, or that any
 * value falls in a range.
 */
package com.melridor.xy.domain.ad;

import java.io.Serializable;
import java.util.Date;

public class AdMessage implements Serializable {
	/**
	 * The fixed version id keeps serialized instances readable across recompiles until the field
	 * layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;

	/**
	 * linkId is a Long while id and positionId are Integer.
	 */
	private Long linkId;

	private String linkType;

	private String title;
	
	private String content;
	
	private String pic;
	
	private String url;
	
	/**
	 * isOpen is an Integer, not a boolean, so any number and null can be stored. Unboxing null
	 * into int throws NullPointerException.
	 */
	private Integer isOpen;
	
	private Date startTime;
	
	private Date endTime;
	
	// 广告位ID
	private Integer positionId;

	private Integer sort;

	private Date created;

	private Date modified;

	// 启用状态
	private Integer enableStatus;
	
	private Integer width;
	
	private Integer high;

	public Integer getId() {
		return id;
	}

	public AdMessage setId(Integer id) {
		this.id = id;
		return this;
	}

	public Long getLinkId() {
		return linkId;
	}

	public AdMessage setLinkId(Long linkId) {
		this.linkId = linkId;
		return this;
	}

	public String getLinkType() {
		return linkType;
	}

	public AdMessage setLinkType(String linkType) {
		this.linkType = linkType;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public AdMessage setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getContent() {
		return content;
	}

	public AdMessage setContent(String content) {
		this.content = content;
		return this;
	}

	public String getPic() {
		return pic;
	}

	public AdMessage setPic(String pic) {
		this.pic = pic;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public AdMessage setUrl(String url) {
		this.url = url;
		return this;
	}

	public Integer getIsOpen() {
		return isOpen;
	}
	
	public AdMessage setIsOpen(Integer isOpen) {
		this.isOpen = isOpen;
		return this;
	}
	
	/**
	 * Returns the stored Date itself, so a caller that mutates it changes this message's start
	 * time.
	 */
	public Date getStartTime() {
		return startTime;
	}

	
	public AdMessage setStartTime(Date startTime) {
		this.startTime = startTime;
		return this;
	}

	public Date getEndTime() {
		return endTime;
	}

	public AdMessage setEndTime(Date endTime) {
		this.endTime = endTime;
		return this;
	}

	public Integer getPositionId() {
		return positionId;
	}


	public AdMessage setPositionId(Integer positionId) {
		this.positionId = positionId;
		return this;
	}

	public Integer getSort() {
		return sort;
	}

	
	public AdMessage setSort(Integer sort) {
		this.sort = sort;
		return this;
	}

	public Date getCreated() {
		return created;
	}

	public AdMessage setCreated(Date created) {
		this.created = created;
		return this;
	}

	public Date getModified() {
		return modified;
	}

	public AdMessage setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	public Integer getEnableStatus() {
		return enableStatus;
	}

	public AdMessage setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHigh() {
		return high;
	}

	public void setHigh(Integer high) {
		this.high = high;
	}

}
