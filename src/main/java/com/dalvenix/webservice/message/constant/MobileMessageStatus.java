/*
 * Integer codes for a mobile message's delivery state, sync flag, read and delete location, and
 * iOS sent mark.
 */
package com.dalvenix.webservice.message.constant;

public interface MobileMessageStatus {

    int INIT = 0;
    int SENT = 1;
    int SUCCESS = 2;
    int FAIL = 3;
    int APP_NOT_ONLINE = 4;

    /** app sync */
    int APP_SYNCHROIZED = 32;
    int READ_ON_MOBILE = 1;
    int READ_ON_PC = 2;
    int DELETE_ON_MOBILE = 1;
    int DELETE_ON_PC = 2;
    int IOS_SENT =16;
}
