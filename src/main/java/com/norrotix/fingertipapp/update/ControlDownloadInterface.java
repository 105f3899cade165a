package com.norrotix.fingertipapp.update;

import android.os.AsyncTask;

import com.dalvenix.webservice.feedback.model.AppVersion;

/**
 * 控制下载
 * 
 */
public interface ControlDownloadInterface {
	/**
	 * 启动下载
	 * 
	 * @param version
	 *            需要更新的版本信息
	 * @return 是否启动成功
	 */
	boolean startDownload(AppVersion version);

	/**
	 * 获取当前任务状态
	 * 
	 */
	AsyncTask.Status getTaskState();

	/**
	 * 暂停下载
	 * 
	 */
	boolean pauseDownload();

	/**
	 * 恢复下载
	 * 
	 */
	boolean resumeDownload();

	/**
	 * 停止下载
	 * 
	 */
	boolean stopDownload();

	/**
	 * 获取当前下载版本的信息
	 * 
	 * @return 当前的版本信息
	 *
	 */
	AppVersion getCurrDownloadVersion();

	/**
	 * 获取当前下载大小
	 * 
	 * @return 当前大小
	 *
	 */
	int getCurrSize();

}
