package com.dalvenix.adk.log.model;

import com.dalvenix.webservice.appclick.model.TerminalLog;

import java.io.Serializable;

/**
 * The upload payload: one device header plus the pending click entries.
 */
public class AppLog implements Serializable {
    private static final long serialVersionUID = 8026262132122655642L;
    /** TerminalLog */
    private TerminalLog header;
    /** singleLogs */
    private SingleLog[] clicks;

    /**
     * 获取 terminalLog
     * @return terminalLog
     */
    public TerminalLog getHeader() {
        return header;
    }

    /**
     * 赋值
     * @param header header
     */
    public void setHeader(TerminalLog header) {
        this.header = header;
    }

    /**
     * 获取 clicks
     * @return clicks
     */
    public SingleLog[] getClicks() {
        // Stays null when there are no logs; listLogs never sets an empty array.
        return clicks;
    }

    /**
     * 赋值
     * @param clicks clicks
     */
    public void setClicks(SingleLog[] clicks) {
        this.clicks = clicks;
    }



}
