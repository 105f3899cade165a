/*
 * Streams one local file to a URL as a multipart body built by hand around a boundary string, adds
 * the stored session id as a header when there is one, and parses a 200 answer into an
 * UploadResultBean. The whole body is written before the response code is read.
 */
package com.norrotix.fingertipapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.net.io.IOUtils;
import com.norrotix.fingertipapp.bean.UploadResultBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file as a multipart/form-data POST with a single part named "file". Blocking: call
 * it off the main thread.
 */
public class UploadUtil {
	private static final String TAG = "UploadUtil";
	private static final int TIMEOUT = 30 * 1000;
	/**
	 * Computed once when the class loads, so every upload in the process uses the same boundary.
	 */
	private static final String BOUNDARY = "----FingertipUpload" + System.currentTimeMillis();

	/**
	 * Returns the parsed JSON answer of a 200 response; null when the file is missing, the
	 * request fails or the status is not 200.
	 */
	public static UploadResultBean uploadFile(Context context, String requestUrl, String filePath) {
		File file = new File(filePath);
		if (!file.isFile()) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			// The head opens the part: the boundary line, the part headers, then a blank line
			// before the raw bytes. The tail ends the content with CRLF and closes with the
			// boundary followed by "--".
			byte[] head = ("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
			byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			String sessionId = CommonPreferences.getInstance(context).getSessionId();
			if (!TextUtils.isEmpty(sessionId)) {
				// The header is sent only when a session id exists; otherwise the request carries
				// no session.
				conn.setRequestProperty("Authentication", sessionId);
			}
			// Fixed-length mode streams the body without buffering it, so the declared length must
			// equal the bytes written. A 1,000-byte file with a 150-byte head and a 40-byte tail
			// declares 1,190.
			conn.setFixedLengthStreamingMode((int) (head.length + file.length() + tail.length));

			OutputStream out = conn.getOutputStream();
			out.write(head);
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.write(tail);
			// Closing the output finishes the request body before getResponseCode sends it and
			// waits for the answer.
			out.close();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return JSON.parseObject(IOUtils.toByteArray(conn.getInputStream()), UploadResultBean.class);
		} catch (Exception e) {
			Log.w(TAG, "upload of " + filePath + " failed", e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			// disconnect runs on every path, after the file stream is closed.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
