/*
 * Serializable bean describing one installable version, filled through setters; nothing here
 * compares versions or verifies the checksum.
 */
package com.dalvenix.webservice.feedback.model;

import java.io.Serializable;

/**
 * A released app version and where to download it.
 */
public class AppVersionInfo implements Serializable {
	private static final long serialVersionUID = -2983630185105343884L;

	// 版本号
	private String version;
	// 下载地址
	private String downloadUrl;
	// 安装包大小（字节）
	private Long downloadSize;
	// 更新说明
	private String changelog;
	// 安装包MD5
	private String md5Checksum;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * A boxed Long, so it can be null; unboxing a null into a long throws NullPointerException.
	 */
	public Long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(Long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public String getChangelog() {
		return changelog;
	}

	public void setChangelog(String changelog) {
		this.changelog = changelog;
	}

	/**
	 * Returned as stored; the case and encoding of the MD5 text are up to whoever sets it, so
	 * comparisons must allow for that.
	 */
	public String getMd5Checksum() {
		return md5Checksum;
	}

	public void setMd5Checksum(String md5Checksum) {
		this.md5Checksum = md5Checksum;
	}

}
