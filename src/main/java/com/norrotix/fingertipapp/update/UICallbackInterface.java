/*
 * Lets the download task report back with progress, the finished file, or a nonzero error code and
 * file path. AppDownloadTask calls it from onProgressUpdate and onPostExecute, which run on the UI
 * thread.
 */
package com.norrotix.fingertipapp.update;

import java.io.File;

public interface UICallbackInterface {

	/**
	 * 完成下载
	 * 
	 * @param file
	 *            下载更新文件
	 */
	void completedDownLoad(File file);

	/**
	 * 下载异常
	 * 
	 * @param errorCode
	 *            异常代码
	 * @param file
	 *            下载的文件
	 */
	void downloadError(int errorCode, File file);

	/**
	 * 下载进度
	 * 
	 * @param currSize
	 *            当前已下载大小
	 * @param totalSize
	 *            文件总大小
	 */
	void percentDownLoad(int currSize, int totalSize);

}
