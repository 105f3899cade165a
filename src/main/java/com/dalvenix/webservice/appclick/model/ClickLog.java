/*
 * One click event whose ids can be filled from a single encoded string. setContent keeps the raw
 * text and splits it into up to five dash-separated ids, plus an optional bracketed part holding a
 * click UUID and a trace log. The plain setters set the same fields one by one.
 */
package com.dalvenix.webservice.appclick.model;

import java.io.Serializable;

public class ClickLog implements Serializable {

	private static final long serialVersionUID = -8795724919135759770L;

	private String logTime; // 提交时间
	private String categoryId; // 一级入口ID
	private String pageId; // 二级入口ID
	private String clickId; // 点击控件ID
	private String targetId; // 从控件ID跳转到的页面ID
	private String tagId; // 5段扩展标记
	/**
	 * clickUUID and tracelog are set by setContent from the bracketed part, or directly by their
	 * own setters.
	 */
	private String clickUUID;
	private String tracelog;
	private String content;

	public void setContent(String content) {
		this.content = content;
		// Null or empty content is stored, but the parsed fields keep their old values.
		if (null == content || content.length() == 0) {
			return;
		}
		
		// A '[' with no following ']' takes the extension part up to the end of the content.
		if (content.contains("[")) {
			int extEnd = content.indexOf(']', content.indexOf('['));
			String extContent = content.substring(
					content.indexOf('[') + 1, extEnd < 0 ? content.length() : extEnd);
			// Only the local copy is cut; the field keeps the raw text. Example:
			// "c1-p2-k3-t4-g5[u:abc,t:xyz]" leaves "c1-p2-k3-t4-g5" to split and "u:abc,t:xyz" as
			// the extension; anything after ']' is dropped.
			content = content.substring(0, content.indexOf('['));
			
			String[] extInfos = extContent.split(",");
			if (null != extInfos) {
				for (String extInfo : extInfos) {
					String[] pair = extInfo.split(":");
					// An entry with no colon is taken as the UUID; with more than one colon, only
					// the text before the second colon is used.
					if (pair.length == 1) {
						clickUUID = pair[0];
					} else {
						String paramName = pair[0];
						if ("t".equalsIgnoreCase(paramName)) {
							tracelog = pair[1];
						} else if ("u".equalsIgnoreCase(paramName)) {
							clickUUID = pair[1];
						} else {
							System.out.println(
									"Unknown Clicklog Param: " + paramName);
						}
					}
				}
			}
		}
		
		String[] datas = content.split("-");
		if (null != datas) {
			// Each id takes its part only if that part exists: "c1-p2" sets the first two and
			// leaves clickId, targetId and tagId as they were, and parts past the fifth are
			// ignored.
			categoryId = datas.length > 0 ? datas[0] : categoryId;
			pageId = datas.length > 1 ? datas[1] : pageId;
			clickId = datas.length > 2 ? datas[2] : clickId;
			targetId = datas.length > 3 ? datas[3] : targetId;
			tagId = datas.length > 4 ? datas[4] : tagId;
		}
	}

	public String getLogTime() {
		return logTime;
	}

	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getClickId() {
		return clickId;
	}

	public void setClickId(String clickId) {
		this.clickId = clickId;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getClickUUID() {
		return clickUUID;
	}

	public void setClickUUID(String clickUUID) {
		this.clickUUID = clickUUID;
	}

	public String getTracelog() {
		return tracelog;
	}

	public void setTracelog(String tracelog) {
		this.tracelog = tracelog;
	}

	public String getContent() {
		return content;
	}

}
