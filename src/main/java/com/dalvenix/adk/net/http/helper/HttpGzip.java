/*
 * Builds a request body from name-value pairs. Without gzip it returns a standard url-encoded form
 * entity; with gzip it url-encodes the pairs in the given charset, compresses those bytes, and
 * marks the entity with the form content type and a gzip content encoding.
 */
package com.dalvenix.adk.net.http.helper;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Builds url-encoded form entities, optionally gzip-compressed.
 */
public final class HttpGzip {

	private HttpGzip() {
	}

	public static HttpEntity createEntity(List<NameValuePair> params, String charset, boolean gzip) throws IOException {
		if (!gzip) {
			return new UrlEncodedFormEntity(params, charset);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzipOut = new GZIPOutputStream(out);
		gzipOut.write(URLEncodedUtils.format(params, charset).getBytes(charset));
		// Closing writes the gzip trailer; reading out before this would give an incomplete
		// stream.
		gzipOut.close();
		ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
		// Set by hand, since a raw byte entity carries no content type.
		entity.setContentType("application/x-www-form-urlencoded; charset=" + charset);
		entity.setContentEncoding("gzip");
		return entity;
	}
}
