/*
 * Holds the serializable state of one connected session: where it connects from, when it began,
 * was last active and closed, which terminal and member it belongs to, whether it has been
 * validated, and two push counters. Each instance gets a random UUID string as its id when it is
 * created. equals and hashCode depend only on that id, so two instances with the same id count as
 * the same session in hash-based collections.
 */
package com.dalvenix.webservice.message.admin.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class SessionInfo implements Serializable {

    private static final long serialVersionUID = -6922897902261105666L;

    /**
     * Status codes for a pushed message: success is 1, and every other outcome is zero or
     * negative, down to -999 for an I/O exception.
     */
    public static final int MSG_STATUS_SUCCESS = 1;
    public static final int MSG_STATUS_FAILD = 0;
    public static final int MSG_STATUS_NOT_REPLY = -1;
    public static final int MSG_STATUS_CALL_FAILD = -2;
    public static final int MSG_STATUS_NOT_SEND = -3;
    public static final int MSG_STATUS_IO_EXCEPTION = -999;

    /**
     * 可以使用MD5SessionID，需要考虑每次产生的ID的值为全局唯一的。
     */
    private String id = UUID.randomUUID().toString();
    private String remoteAddress;
    private Date beginTime;
    private Date lastActiveTime;
    private Date closeTime;
    private String terminalId;
    private String osPlatform;
    /**
     * Starts false, and only setValidated changes it.
     */
    private boolean validated = false;
    private String memberId;
    /**
     * The class never increments pushCount or pushSuccessCount itself, so callers must update both
     * through their setters.
     */
    private int pushCount;
    private int pushSuccessCount;

    /**
     * 预留
     */
    private Map<String, Object> extendAttributes;

    public String getId() {
        return id;
    }

    /**
     * Replacing the id changes the hash code, so an instance already stored in a HashSet or used
     * as a HashMap key can no longer be found there after this call.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(Date lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public Date getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(Date closeTime) {
        this.closeTime = closeTime;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getOsPlatform() {
        return osPlatform;
    }

    public void setOsPlatform(String osPlatform) {
        this.osPlatform = osPlatform;
    }

    public boolean isValidated() {
        return validated;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getPushCount() {
        return pushCount;
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    public int getPushSuccessCount() {
        return pushSuccessCount;
    }

    public void setPushSuccessCount(int pushSuccessCount) {
        this.pushSuccessCount = pushSuccessCount;
    }

    public Map<String, Object> getExtendAttributes() {
        return extendAttributes;
    }

    public void setExtendAttributes(Map<String, Object> extendAttributes) {
        this.extendAttributes = extendAttributes;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares only ids; a null id on this instance makes the call throw
        // NullPointerException.
        if (obj != null && obj instanceof SessionInfo) {
            if (this.id.equals(((SessionInfo) obj).id)) {
                return true;
            }
        }
        return false;

    }

    @Override
    public int hashCode() {
        // Consistent with equals because both use only id, and it likewise throws
        // NullPointerException when id is null.
        return this.id.hashCode();
    }
}
