/*
 * Carries an offer search response: the offers found, a total count, how the keywords were handled
 * (rewriteType with the rewritten text), and optional industry attributes with a flag for showing
 * them. Every field is set independently through plain setters.
 */
package com.dalvenix.webservice.search.result;

import com.dalvenix.webservice.search.model.Offer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfferResult implements Serializable {
	private static final long serialVersionUID = -8240004565535684300L;
	
	/**
	 * 本次搜索使用默认搜索
	 */
	public static final int DEFAULT = 0;
	/**
	 * 本次搜索进行了关键词扩展
	 */
	public static final int KEYWORDS_EXTEND = 1;
	/**
	 * 本次搜索进行了关键词替换
	 */
	public static final int KEYWORDS_REWRITE = 2;
	
	/**
	 * Null until setIndustryAttributes is called, unlike offerList, which starts as an empty list.
	 */
	private List<String> industryAttributes;
	private boolean showIndustryAttributes;
	/**
	 * Meant to hold DEFAULT (0), KEYWORDS_EXTEND (1) or KEYWORDS_REWRITE (2); setRewriteType
	 * stores any int without checking, so callers must pass one of these constants.
	 */
	private int rewriteType = DEFAULT; // 重写关键词的类型，默认是不重写关键词，可以是扩展关键词或替换关键词
	private List<Offer> offerList = new ArrayList<Offer>(); // 搜索结果
	/**
	 * Kept apart from offerList.size(), so a list of 20 offers can report a total of 500 if the
	 * caller sets it that way.
	 */
	private int total = 0; // 总数量
	private String rewritedKeywords;//重写后的关键词

	public void setOfferList(List<Offer> offerList) {
		this.offerList = offerList;
	}

	public List<Offer> getOfferList() {
		return offerList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isShowIndustryAttributes() {
		return showIndustryAttributes;
	}

	public void setShowIndustryAttributes(boolean showIndustryAttributes) {
		this.showIndustryAttributes = showIndustryAttributes;
	}

	public List<String> getIndustryAttributes() {
		return industryAttributes;
	}

	public void setIndustryAttributes(List<String> industryAttributes) {
		this.industryAttributes = industryAttributes;
	}
	
	public int getRewriteType() {
		return rewriteType;
	}

	public void setRewriteType(int rewriteType) {
		this.rewriteType = rewriteType;
	}
	public String getRewritedKeywords() {
		return rewritedKeywords;
	}
	public void setRewritedKeywords(String rewritedKeywords) {
		this.rewritedKeywords = rewritedKeywords;
	}
}
