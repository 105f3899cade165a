/*
 * Serializable base holder shared by favorite items, carrying a collected count, a tag list and a
 * favorite id through plain getters and setters with no checks.
 */
package com.dalvenix.webservice.favorite.model;

import java.io.Serializable;
import java.util.List;

public class FavoriteBaseItem implements Serializable {
	private static final long serialVersionUID = 7941461920481944970L;
	private int collectedCount;
	/**
	 * The list is stored and returned as the same reference, so a caller's changes show through.
	 */
	private List<FavoriteTag> favoriteTaglList;
	private long favoriteId;//公用
	
	public int getCollectedCount() {
		return collectedCount;
	}
	public void setCollectedCount(int collectedCount) {
		this.collectedCount = collectedCount;
	}
	public List<FavoriteTag> getFavoriteTaglList() {
		return favoriteTaglList;
	}
	public void setFavoriteTaglList(List<FavoriteTag> favoriteTaglList) {
		this.favoriteTaglList = favoriteTaglList;
	}
	public long getFavoriteId() {
		return favoriteId;
	}
	public void setFavoriteId(long favoriteId) {
		this.favoriteId = favoriteId;
	}
}
