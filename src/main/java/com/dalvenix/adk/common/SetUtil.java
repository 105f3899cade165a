/*
 * Reads user settings from the shared CommonPreferences, using the application singleton as
 * context so callers pass none.
 */
package com.dalvenix.adk.common;

import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.webservice.message.constant.UserSettingConstant;

/**
 * User settings kept in CommonPreferences.
 */
public final class SetUtil {

    private SetUtil() {
    }

    /**
     * One of the SetCenterEnum type codes, or null when the user chose none.
     */
    public static String getImageQuality() {
        // Returns the raw stored string, not checked against the enum codes.
        return CommonPreferences.getInstance(TCBaseApplication.getInstance())
                .getString(UserSettingConstant.FIELD_PIC_QUALITY);
    }
}
