/*
 * Carries optional topic search criteria: channel id, title, sort order, three Boolean flags and a
 * Page. Every setter returns this for chaining. A null field means the criterion was not given,
 * except order, which getOrder fills in on first read.
 */
package com.melridor.xy.domain.forum;

import com.melridor.xy.domain.Page;

import java.io.Serializable;

public class TopicSearchParameters implements Serializable {
	private static final long serialVersionUID = -8894726680620898907L;

	/**
	 * Order 排序类型，字段和排序方式
	 *
	 */
	public static class Order implements Serializable{
		private static final long serialVersionUID = 3447778700582799888L;
		/**
		 * These are the sort keys meant for order; the constructors and setOrder accept any
		 * string.
		 */
		public static final String ORDER_BY_TOP = "top";
		public static final String ORDER_BY_REPLIED = "replied";
		public static final String ORDER_BY_CREATED = "created";
		private String order;
		/**
		 * A primitive, so desc is false after the no-argument constructor and true after the
		 * one-argument constructor.
		 */
		private boolean desc;
		public Order(String order,boolean desc) {
			this.order = order;
			this.desc = desc;
		}
		public Order() {
		}
		/**
		 * Delegates with desc = true, so new Order(ORDER_BY_CREATED) sorts on created in
		 * descending order.
		 */
		public Order(String order) {
			this(order, true);
		}
		public String getOrder() {
			return order;
		}
		public boolean isDesc() {
			return desc;
		}
		public Order setOrder(String order) {
			this.order = order;
			return this;
		}
		public Order setDesc(boolean desc) {
			this.desc = desc;
			return this;
		}
	}
	
	private Integer channelId; // 帖子所属板块 id
    private String title; // 标题
    private Order order;
    /**
     * Boolean wrappers let each flag be null as well as true or false; the getters return the
     * stored value unchanged.
     */
    private Boolean sticky;
    private Boolean top;
    private Boolean filterPic;
    private Page page;
    
	public Boolean getFilterPic() {
		return filterPic;
	}
	public TopicSearchParameters setFilterPic(Boolean filterPic) {
		this.filterPic = filterPic;
		return this;
	}
	public Boolean getSticky() {
		return sticky;
	}
	public TopicSearchParameters setSticky(Boolean sticky) {
		this.sticky = sticky;
		return this;
	}
	public Boolean getTop() {
		return top;
	}
	public TopicSearchParameters setTop(Boolean top) {
		this.top = top;
		return this;
	}
	public String getTitle() {
		return title;
	}
	public TopicSearchParameters setTitle(String title) {
		this.title = title;
		return this;
	}
	/**
	 * Stores a default Order(created, descending) when none was set, so later calls return that
	 * same instance and edits to it persist.
	 */
	public Order getOrder() {
		if(order == null) {
			order = new Order(Order.ORDER_BY_CREATED);
		}
		return order;
	}
	public TopicSearchParameters setOrder(Order order) {
		this.order = order;
		return this;
	}
	public Integer getChannelId() {
		return channelId;
	}
	public TopicSearchParameters setChannelId(Integer channelId) {
		this.channelId = channelId;
		return this;
	}
	/**
	 * Returns null until setPage is called; unlike order, no default Page is created.
	 */
	public Page getPage() {
		return page;
	}
	public TopicSearchParameters setPage(Page page) {
		this.page = page;
		return this;
	}
	
    
}
