/*
 * Tags UI log-type codes and hands them to the log service. The single-argument
 * saveAndAppendLogType appends a fresh random id, plus the calling thread's trace value if one is
 * set. It stores the result as both the global type and the calling thread's type, then appends it
 * to LogServiceImpl. The four-argument overload instead sends a category/action event to the
 * analytics tracker. getLogType reads the thread's value before the global one, and parseUUID
 * pulls the u: id back out of a tagged string.
 */
package com.dalvenix.adk.log.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.log.service.LogServiceImpl;

import java.util.UUID;

public final class UILogUtils {

	private static final String TAG = "UILogUtils";
	
	public static final String SEPARATE        = "*****";
	/**执行appendLog或者saveLog后的日志类型*/
	private static String LOG_TYPE = "";	
	/**
	 * Replaced on every single-argument saveAndAppendLogType call and read by getExtLog, so the
	 * suffix carries the id of the latest call.
	 */
	private static volatile String clickUUID;

	/**
	 * Trace value per thread; it stays set until removeTraceLog is called on that same thread.
	 */
	private final static ThreadLocal<String> sTraceLogSharedValue = new ThreadLocal<String>();

	private UILogUtils(){}
	
	/**
	 * 保存一条日志的类型,无关联信息
	 * @param logType--日志类型代号
	 * @return void
	 *
	 */
	public static void saveAndAppendLogType(String logType) {
		clickUUID = UUID.randomUUID().toString();
		// A code "home" with no trace becomes "home[<uuid>]"; with trace "abc" it becomes
		// "home[t:abc,u:<uuid>]".
		String extLog = getExtLog();
		if(extLog != null){
			logType += extLog;
		}
		saveType(logType);
		appendLog(logType);
		if(TCSettings.isDebug()){
			Log.d(TAG, "append Log Type Code is " + logType);
		}

	}


	/**
	 * 保存一个事件的类型
	 * @param category  事件类别
	 * @param action  事件操作
	 * @param label   事件标签
	 * @param value   事件的值
	 * @return void
	 *
	 */
	public static void saveAndAppendLogType(String category,String action,String label,Long value) {
		// Category and action are required; label and value may be null and are passed on
		// unchanged.
		if(TextUtils.isEmpty(category)||TextUtils.isEmpty(action)){
			return ;
		}
		EasyTracker tracker = EasyTracker.getInstance(TCBaseApplication.getInstance());
		tracker.send(MapBuilder.createEvent(category,action,label,value)
				.build()
		);
		if(TCSettings.isDebug()){
			Log.d(TAG, new StringBuilder().append("Append Log Type Category is [").
					append(category).append("]")
					.append(";"+"Action is [").append(action).append("]")
					.append(";"+"Label is [").append(label).append("]")
					.append(";"+"Value is [").append(value).append("] ")
					.toString());
		}

	}


	private static String getExtLog(){
		String tLog = getTraceLog();
		if(tLog != null){
			return "[t:"+tLog+",u:"+clickUUID+"]";
		}else{
			return "["+clickUUID+"]";
		}

	}


	/**保存LogType对应的code*/
	private static void saveType(String typeCode){
		LOG_TYPE = typeCode;
		//同时设置到本线程
		setLogType(LOG_TYPE);
	}
	
	/**追加日志*/
	private static void appendLog(String LogTypeCode){
		LogServiceImpl.getInstance().appendLog(LogTypeCode);
	}
	
	
	
	
	/**
	 * 获取log类型的值，先从threadlocal中，如果没有，取全局变量LOG_TYPE
	 * @return
	 */
	public static String getLogType(){
		String value = threadLocal.get();
		if(value == null){
			value = LOG_TYPE;
		}
		return value;
	}
	
	public static void setLogType(String logType){
		threadLocal.set(logType);
	}
	
	
	/**
	 * threadLocal for log type
	 */
	private static ThreadLocal<String> threadLocal = new ThreadLocal<String>(){
		// A thread's first get returns LOG_TYPE as it is at that moment; that thread sees no later
		// global change until setLogType is called on it.
		@Override
		protected synchronized String initialValue() {
			return LOG_TYPE;
		}
	};
	


	public final static void setTraceLog(String traceLog) {
		sTraceLogSharedValue.set(traceLog);
	}


	public final static String getTraceLog() {
		return sTraceLogSharedValue.get();
	}


	public final static void removeTraceLog() {
		sTraceLogSharedValue.remove();
	}


	/**
	 * 从t:id,u:id 格式中解析出u对应的id值
	 *
	 * @param extLog
	 * @return
	 */

	public final static String parseUUID(String extLog){

		// extLog must not be null. For "t:abc,u:123" this returns "123"; with no comma, or no
		// piece of the exact form "u:value", the input comes back unchanged.
		String[] tempArr = extLog.split(",");
		if(tempArr == null || tempArr.length ==1 || tempArr.length == 0){
			return extLog;
		}
		for(String temp:tempArr){
			String[] tempStr = temp.split(":");
			if(tempStr.length == 2 && "u".equals(tempStr[0])){
				return tempStr[1];
			}
		}
		return extLog;
	}
	
	/**获取日志类型code，供wap调用*/
    public static final String getLogTypeCodeForWap(){
    	return getLogType();
    }
}
