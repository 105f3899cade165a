/*
 * Links a user id to an item id, with an optionally loaded Item, a list of ImageSizeNote entries
 * and audit fields. itemId and item are set independently, so neither fills the other. All setters
 * return this except setImageSizes.
 */
package com.melridor.xy.domain.user;

import com.melridor.xy.domain.item.ImageSizeNote;
import com.melridor.xy.domain.item.Item;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserItemFavorite implements Serializable{
	
	private static final long serialVersionUID = -6653814535327371214L;
	
	private Integer id;
	private Integer userId;
	private Long itemId;
	
	private Item item;
	
	/**
	 * Null until set; getImageSizes does not create an empty list.
	 */
	private List<ImageSizeNote> imageSizes;
	
	private Date created;
	private Date modified;
	private Integer enableStatus;
	
	public Integer getId() {
		return id;
	}
	public UserItemFavorite setId(Integer id) {
		this.id = id;
		return this;
	}
	public Integer getUserId() {
		return userId;
	}
	public UserItemFavorite setUserId(Integer userId) {
		this.userId = userId;
		return this;
	}
	public Long getItemId() {
		return itemId;
	}
	public UserItemFavorite setItemId(Long itemId) {
		this.itemId = itemId;
		return this;
	}
	public Item getItem() {
		return item;
	}
	public UserItemFavorite setItem(Item item) {
		this.item = item;
		return this;
	}
	public Date getCreated() {
		return created;
	}
	public UserItemFavorite setCreated(Date created) {
		this.created = created;
		return this;
	}
	public Date getModified() {
		return modified;
	}
	public UserItemFavorite setModified(Date modified) {
		this.modified = modified;
		return this;
	}
	public Integer getEnableStatus() {
		return enableStatus;
	}
	public UserItemFavorite setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}
	
	public List<ImageSizeNote> getImageSizes() {
		return imageSizes;
	}
	/**
	 * Returns void, unlike the other setters, so it must end a chain or stand alone.
	 */
	public void setImageSizes(List<ImageSizeNote> imageSizes) {
		this.imageSizes = imageSizes;
	}
}
