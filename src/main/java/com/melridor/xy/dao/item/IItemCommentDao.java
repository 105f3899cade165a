/*
 * ItemComment CRUD plus a comment page query and its count, both driven by a criteria map.
 */
package com.melridor.xy.dao.item;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.item.ItemComment;

import java.util.List;
import java.util.Map;

/**
 * 产品评论
 */
public interface IItemCommentDao extends IBaseDao<ItemComment> {

	/**
	 * Count for the page query below, taking the same Map type.
	 */
	Integer getItemCommentPageBySomeIdCount(Map<String, Object> some);

	List<ItemComment> getItemCommentPageBySomeId(Map<String, Object> some);

}
