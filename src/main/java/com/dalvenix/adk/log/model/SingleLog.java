package com.dalvenix.adk.log.model;

import java.util.Calendar;
import java.util.Date;

public class SingleLog {

    /** 日志id **/
    private long id;

    /** 日志时间 **/
    private String logTime;

    /** 是否发送 **/

    private boolean hasSend = false;

    /** 日志内容 **/
    private String content;

    /**
     * Stamps the creation time as an epoch-millisecond string, which is stored in the logtime
     * column.
     */
    public SingleLog(){
        Date now = Calendar.getInstance().getTime();
        logTime = Long.toString(now.getTime());
    }

	private SingleLog(String content) {
		this();
		this.content = content;
	}
	
	public static SingleLog create(String content) {
		return new SingleLog(content);
	}

    /**
     * 获取 hasSend
     * @return hasSend
     */
    public boolean fetchHasSend() {
        return hasSend;
    }

    /**
     * 赋值
     * @param hasSend hasSend
     */
    public void updateHasSend(boolean hasSend) {
        this.hasSend = hasSend;
    }

    /**
     * 赋值
     * @param id id
     */
    public void updateId(long id) {
        this.id = id;
    }

    /**
     * 获取 id
     * @return id
     */
    public long fetchId() {
        return id;
    }

    /**
     * 获取 logTime
     * @return logTime
     */
    public String getLogTime() {
        return logTime;
    }

    /**
     * 赋值
     * @param logTime logTime
     */
    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    /**
     * 获取 content
     * @return content
     */
    public String getContent() {
        return content;
    }

    /**
     * 赋值
     * @param content content
     */
    public void setContent(String content) {
        this.content = content;
    }
}
