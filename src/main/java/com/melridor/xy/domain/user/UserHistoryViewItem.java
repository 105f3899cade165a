/*
 * Records a user's view of an item as a serializable bean. It holds the user and item ids, the
 * last view time, the optionally loaded Item, a list of ImageSizeNote entries and audit fields.
 * itemId and item are set independently, so neither fills the other. All setters return this
 * except setImageSizes.
 */
package com.melridor.xy.domain.user;

import com.melridor.xy.domain.item.ImageSizeNote;
import com.melridor.xy.domain.item.Item;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserHistoryViewItem implements Serializable{
	
	private static final long serialVersionUID = 7555367000285234031L;
	
	private Integer id;
	private Integer userId;
	private Long itemId;
	private Date lastViewDatetime;
	private Item item;
	
	/**
	 * Null until set, with no lazy creation on read, so check before iterating.
	 */
	private List<ImageSizeNote> imageSizes;
	
	private Date created;
	private Date modified;
	private Integer enableStatus;
	public Integer getId() {
		return id;
	}
	public UserHistoryViewItem setId(Integer id) {
		this.id = id;
		return this;
	}
	public Integer getUserId() {
		return userId;
	}
	public UserHistoryViewItem setUserId(Integer userId) {
		this.userId = userId;
		return this;
	}
	public Long getItemId() {
		return itemId;
	}
	public UserHistoryViewItem setItemId(Long itemId) {
		this.itemId = itemId;
		return this;
	}
	public Date getLastViewDatetime() {
		return lastViewDatetime;
	}
	public UserHistoryViewItem setLastViewDatetime(Date lastViewDatetime) {
		this.lastViewDatetime = lastViewDatetime;
		return this;
	}
	public Item getItem() {
		return item;
	}
	public UserHistoryViewItem setItem(Item item) {
		this.item = item;
		return this;
	}
	public Date getCreated() {
		return created;
	}
	public UserHistoryViewItem setCreated(Date created) {
		this.created = created;
		return this;
	}
	public Date getModified() {
		return modified;
	}
	public UserHistoryViewItem setModified(Date modified) {
		this.modified = modified;
		return this;
	}
	public Integer getEnableStatus() {
		return enableStatus;
	}
	public UserHistoryViewItem setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}
	public List<ImageSizeNote> getImageSizes() {
		return imageSizes;
	}
	/**
	 * Returns void, so it must end a chain or stand alone.
	 */
	public void setImageSizes(List<ImageSizeNote> imageSizes) {
		this.imageSizes = imageSizes;
	}
	
	
	
}
