/*
 * A plain serializable holder: the setters store the given LogResult and id array as they are, and
 * the getters return those same objects.
 */
package com.dalvenix.adk.log.model;

import com.dalvenix.webservice.appclick.result.LogResult;

import java.io.Serializable;

/**
 * Outcome of one log send: the server's result and the ids of the SingleLogs that were sent.
 */
public class ReturnResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private LogResult logResult;

    private long[] ids;

    public LogResult getLogResult() {
        return logResult;
    }

    public void setLogResult(LogResult logResult) {
        this.logResult = logResult;
    }

    public long[] getIds() {
        return ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }
}
