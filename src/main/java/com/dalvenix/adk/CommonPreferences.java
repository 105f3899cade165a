/*
 * Keeps app-wide session and device data in one preference store: device UUID, install and
 * first-enter flags, current user, company and seller IDs, cookies, tokens and a login history.
 * Callers share one instance from getInstance and pair each setter with its getter. All reads and
 * writes go through the inherited getString, setString, getLong, setLong, getBoolean, setBoolean,
 * remove, addStringList and getStringList. Most setters skip empty strings or zero IDs, so those
 * setters cannot be used to clear a stored value. Token and start-time keys take the user ID as a
 * suffix, so each user's values are stored under separate keys.
 */
package com.dalvenix.adk;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class CommonPreferences extends BasePreferences {

    /**
     * Name of the store returned by getPreferenceName; changing it points every accessor in this
     * class at a different store.
     */
    private String PREF_NAME_COMMON = "common_config";
    
    /**
     * Every key below except PREFS_KEY_PAGE_IMAGE_PATH starts with this prefix.
     */
    private static final String PREFS_KEY_PREFIX = "key_";
    public static final String PREFS_KEY_DEVICE_UUID = PREFS_KEY_PREFIX
            + "device_uuid";
    public static final String PREFS_KEY_INSTALL_FLAG = PREFS_KEY_PREFIX
            + "install_flag";
    public static final String PREFS_KEY_PRE_RELEASE_FLAG = PREFS_KEY_PREFIX
            + "pre_release_flag";
    public static final String PREFS_KEY_CUR_USER_NAME = PREFS_KEY_PREFIX
            + "current_user_name";
    public static final String PREFS_KEY_CUR_COMPANY_ID = PREFS_KEY_PREFIX
            + "current_company_id";
    public static final String PREFS_KEY_CUR_COMPANY_NAME = PREFS_KEY_PREFIX
            + "current_company_name";
    public static final String PREFS_KEY_CUR_SELLER_ID = PREFS_KEY_PREFIX
            + "current_seller_id";
    public static final String PREFS_KEY_CUR_USER_ID = PREFS_KEY_PREFIX
            + "current_user_id";
    /**
     * The user ID is appended with no separator, so user 42 gives the key "key_start_time42".
     */
    public static final String PREFS_KEY_USER_START_TIME = PREFS_KEY_PREFIX
            + "start_time";
    /**
     * Used as the start of a key, with the user ID appended, so user 42 gives
     * "key_refresh_token_42".
     */
    public static final String PREFS_KEY_USER_REFRESH_TOKEN_SUFFIX = PREFS_KEY_PREFIX
            + "refresh_token_";
    public static final String PREFS_KEY_USER_ACCESS_TOKEN_SUFFIX = PREFS_KEY_PREFIX
            + "access_token_";
    public static final String PREFS_KEY_CUR_USER_AVATAR = PREFS_KEY_PREFIX + "current_user_avatar";

    public static final String PREFS_KEY_COOKIE_URL = PREFS_KEY_PREFIX + "ccookie_url";
    public static final String PREFS_KEY_PAGE_IMAGE_PATH = "image_path";
    public static final String PREFS_KEY_IS_FIRST_ENTER_APP = PREFS_KEY_PREFIX
            + "is_first_enter_app";
    public static final String PREFS_KEY_IS_FIRST_ENTER_APP_FLAG = PREFS_KEY_PREFIX
            + "is_first_enter_app_flag";
    public static final String PREFS_KEY_USER_GENDER = PREFS_KEY_PREFIX + "GENDER";
    public static final String PREFS_KEY_USER_SESSION_ID = PREFS_KEY_PREFIX
            + "session_id";
    public static final String PREFS_KEY_USER_CLIENT_ID = PREFS_KEY_PREFIX
            + "client_id";
    public static final String PREFS_KEY_LOGIN_COOKIES = PREFS_KEY_PREFIX
            + "login_cookies";
    public static final String PREFS_KEY_OAUTH_COOKIES = PREFS_KEY_PREFIX
            + "oauth_cookies";
    public static final String PREFS_KEY_LOGIN_HISTORY_LIST = PREFS_KEY_PREFIX
            + "login_history_list";

    public static final String PREFS_KEY_DEFAULT_COMPANY_ID = PREFS_KEY_PREFIX
            + "default_company_id";

    public static final String PREFS_KEY_COMMON_FLAG = PREFS_KEY_PREFIX
            + "common";

    /**
     * Returned by getUserStartTime when nothing is stored for that user. setUserStartTime only
     * stores values above zero, so -1 never collides with a stored time.
     */
    public static final long DEFAUTL_START_TIME = -1;

    /**
     * Keeps the context in mContext, a field this class inherits.
     */
    public CommonPreferences(Context context) {
        mContext = context;
    }

    @Override
    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static CommonPreferences mInstance;

    /**
     * Synchronized so two threads cannot both create an instance. The context from the first call
     * is kept, and contexts passed later are ignored.
     */
    public synchronized static CommonPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CommonPreferences(context);
        }
        return mInstance;
    }
    
    
    public String getImagePath() {
        String path = this.getString(PREFS_KEY_PAGE_IMAGE_PATH,"");
        return path;
    }
    
    public void setImagePath(String Path) {
        this.setString(PREFS_KEY_PAGE_IMAGE_PATH,Path);
    }
    public String getFirstEnterAPPVer() {
        // Returns "" when nothing is stored. The boolean under the separate flag key is read by
        // isFirstEnterAppVer.
        String appver = this.getString(PREFS_KEY_IS_FIRST_ENTER_APP,"");
        return appver;
    }
    
    public void setFirstEnterAPP(String strappver) {
        this.setString(PREFS_KEY_IS_FIRST_ENTER_APP,strappver);
    }
    
    public boolean isFirstEnterAppVer() {
        // Defaults to true, so the app reads as first entered until setFirstEnterAppVer(false) is
        // called.
        return this.getBoolean(PREFS_KEY_IS_FIRST_ENTER_APP_FLAG, true);
    }
    
    public void setFirstEnterAppVer(boolean isfirstEnter) {
        this.setBoolean(PREFS_KEY_IS_FIRST_ENTER_APP_FLAG, isfirstEnter);
    }

    /**
     * 纪录是否为pre版本
     */
    public void setPreReleaseFlag(boolean isPre) {
        this.setBoolean(PREFS_KEY_PRE_RELEASE_FLAG, isPre);
    }

    public boolean getPreReleaseFlag() {
        // False when the flag was never set.
        return this.getBoolean(PREFS_KEY_PRE_RELEASE_FLAG, false);
    }

    /** 获取用户的设备ID */
    public String getDeviceUUID() {
        // Returns null rather than "" when absent; TCBaseApplication.getDeviceUUIDString treats
        // both as missing and generates a new ID.
        return this.getString(PREFS_KEY_DEVICE_UUID, null);
    }

    public void setDeviceUUID(String deviceUUID) {
        this.setString(PREFS_KEY_DEVICE_UUID, deviceUUID);
    }

    /**
     * 获取首次安装标志
     */
    public boolean getInstallFlag() {
        return this.getBoolean(PREFS_KEY_INSTALL_FLAG, false);
    }

    /**
     * 设置首次安装标志
     */
    public void setInstallFlag(boolean b) {
        this.setBoolean(PREFS_KEY_INSTALL_FLAG, b);
    }

    /** 保存refresh token */
    public void setUserRefreshToken(String strRefreshToken, long userId) {
        // A null or empty token is ignored, leaving any earlier token for that user in place.
        // Unlike setUserAccessToken, user ID 0 is accepted here.
        if (!TextUtils.isEmpty(strRefreshToken)) {
            String key = PREFS_KEY_USER_REFRESH_TOKEN_SUFFIX + userId;
            this.setString(key, strRefreshToken);
        }
    }

    public String getUserRefreshToken(long userId) {
        String key = PREFS_KEY_USER_REFRESH_TOKEN_SUFFIX + userId;

        // Returns null when no token was saved for this user.
        return this.getString(key, null);
    }

    public void deleteUserRefreshToken(long userId) {
        String key = PREFS_KEY_USER_REFRESH_TOKEN_SUFFIX + userId;
        // Removes only this user's refresh token; the access token, stored under the other prefix,
        // stays.
        this.remove(key);
    }

    public void setUserAccessToken(String strRefreshToken, long userId) {
        // Needs both a non-empty token and a non-zero user ID, otherwise nothing is written. The
        // parameter named strRefreshToken is stored as the access token.
        if (!TextUtils.isEmpty(strRefreshToken) && userId != 0) {
            String key = PREFS_KEY_USER_ACCESS_TOKEN_SUFFIX + userId;
            this.setString(key, strRefreshToken);
        }
    }

    public void setSessionId(String strSessionId) {
        if (!TextUtils.isEmpty(strSessionId)) {
            this.setString(PREFS_KEY_USER_SESSION_ID, strSessionId);
        }
    }

    public void setClientId(String strClientId) {
        if (!TextUtils.isEmpty(strClientId)) {
            this.setString(PREFS_KEY_USER_CLIENT_ID, strClientId);
        }
    }
    
    public String getClientId() {
         
        // Uses the one-argument getString overload, so the value for a missing key comes from the
        // base class.
        return this.getString(PREFS_KEY_USER_CLIENT_ID);
    }
    
    public void setGender(String strGender) {
        if (!TextUtils.isEmpty(strGender)) {
            this.setString(PREFS_KEY_USER_GENDER, strGender);
        }
    }
    
    public String getGender() {
        
        return this.getString(PREFS_KEY_USER_GENDER);
    }
    public String getSessionId() {
        
        return this.getString(PREFS_KEY_USER_SESSION_ID);
    }

    public String getUserAccessToken(long userId) {
        String key = PREFS_KEY_USER_ACCESS_TOKEN_SUFFIX + userId;

        return this.getString(key, null);
    }

    /**
     * 设置默认商家ID
     * 
     * @param companyId
     */
    public void setDefaultCompanyId(long companyId) {
        // Zero is never written, so 0 from getDefaultCompanyId means no ID was set.
        if (companyId != 0) {
            this.setLong(PREFS_KEY_DEFAULT_COMPANY_ID, companyId);
        }
    }

    /**
     * 获取默认商家ID
     */
    public long getDefaultCompanyId() {
        return this.getLong(PREFS_KEY_DEFAULT_COMPANY_ID, 0L);
    }

    public void setUserStartTime(long lStartTime, long userId) {
        // Only positive times are stored; 0 or a negative value leaves the earlier time unchanged.
        if (lStartTime > 0) {
            String key = PREFS_KEY_USER_START_TIME + userId;
            this.setLong(key, lStartTime);
        }
    }

    public long getUserStartTime(long userId) {
        String key = PREFS_KEY_USER_START_TIME + userId;
        return this.getLong(key, DEFAUTL_START_TIME);
    }

    public void setUserId(long userId) {
        // Zero is the "no user" value that getUserId returns, so it is never written.
        if (userId != 0) {
            this.setLong(PREFS_KEY_CUR_USER_ID, userId);
        }
    }

    public long getUserId() {
        return this.getLong(PREFS_KEY_CUR_USER_ID, 0);
    }

    public boolean deleteUserName() {
        // Removes the stored current user ID, after which getUserId returns 0, and returns what
        // remove reports.
        return this.remove(PREFS_KEY_CUR_USER_ID);
    }
    
    public void cleareUsername() {
        // After this, getUserName returns null.
        this.remove(PREFS_KEY_CUR_USER_NAME);
    }
    public void setUserName(String userName) {
        if (!TextUtils.isEmpty(userName)) {
            this.setString(PREFS_KEY_CUR_USER_NAME, userName);
        }
    }

    public String getUserName() {
        String userName = this.getString(PREFS_KEY_CUR_USER_NAME, null);
        // A stored "" is also returned as null, so callers only need to test for null.
        return TextUtils.isEmpty(userName) ? null : userName;
    }
    
    public void setCookieUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.setString(PREFS_KEY_COOKIE_URL, url);
        }
    }
    
    public String getCookieUrl() {
        String cookie_url = this.getString(PREFS_KEY_COOKIE_URL, null);
        return TextUtils.isEmpty(cookie_url) ? null : cookie_url;
    }
    
    public void setUserAvatar(String userAvatar) {
        if (!TextUtils.isEmpty(userAvatar)) {
            this.setString(PREFS_KEY_CUR_USER_AVATAR, userAvatar);
        }
    }
    
    public String getUserAvatar() {
        String userAvatar = this.getString(PREFS_KEY_CUR_USER_AVATAR, null);
        return TextUtils.isEmpty(userAvatar) ? null : userAvatar;
    }
    
    public void setSellerId(long sellerId) {
        if (sellerId != 0) {
            this.setLong(PREFS_KEY_CUR_SELLER_ID, sellerId);
        }
    }

    public long getSellerId() {
        return this.getLong(PREFS_KEY_CUR_SELLER_ID, 0);
    }

    public void setCompanyId(long companyId) {
        if (companyId != 0) {
            this.setLong(PREFS_KEY_CUR_COMPANY_ID, companyId);
        }
    }

    public long getCompanyId() {
        return this.getLong(PREFS_KEY_CUR_COMPANY_ID, 0);
    }

    public void setCompanyName(String companyName) {
        if (!TextUtils.isEmpty(companyName)) {
            // The name is lowercased before storing, so "Acme" is stored as "acme"; getComapnyName
            // lowercases again on the way out.
            this.setString(PREFS_KEY_CUR_COMPANY_NAME, companyName.toLowerCase());
        }
    }

    public String getComapnyName() {
        String companyName = this.getString(PREFS_KEY_CUR_COMPANY_NAME, null);
        return !TextUtils.isEmpty(companyName) ? companyName.toLowerCase() : null;
    }

    /**
     * 登录成功之后保存cookie
     * 
     * @param strCookies
     */
    public void setLoginCookies(String strCookies) {
        if (!TextUtils.isEmpty(strCookies)) {
            this.setString(PREFS_KEY_LOGIN_COOKIES, strCookies);
        }
    }

    public String getLoginCookies() {
        String cookies = this.getString(PREFS_KEY_LOGIN_COOKIES, null);
        // A stored "" is returned as null, the same as a missing key.
        return TextUtils.isEmpty(cookies) ? null : cookies;
    }

    public void setOAuthCookies(String cookies) {
        if (!TextUtils.isEmpty(cookies)) {
            this.setString(PREFS_KEY_OAUTH_COOKIES, cookies);
        }
    }

    public String getOAuthCookies() {
        String cookies = this.getString(PREFS_KEY_OAUTH_COOKIES, null);
        return TextUtils.isEmpty(cookies) ? null : cookies;
    }

    /**
     * 登录时保存一个登录历史帐号名，格式是"id|userName"
     * 
     * @param loginId
     * @param loginName
     */
    public void addLoginIdAndName(long loginId, String loginName) {
        if (!TextUtils.isEmpty(loginName)) {
            // Each entry is the ID, a bar, then the name, so ID 7 and "bob" give "7|bob". Any
            // merging of duplicate entries is left to addStringList.
            this.addStringList(PREFS_KEY_LOGIN_HISTORY_LIST, loginId + "|" + loginName);
        }
    }

    public List<String> getLoginNameList() {
        // Entries come back in the "id|name" form written by addLoginIdAndName.
        return this.getStringList(PREFS_KEY_LOGIN_HISTORY_LIST);
    }
    
    public boolean getCommonFlag() {
        // False when the flag was never set.
        return this.getBoolean(PREFS_KEY_COMMON_FLAG, false);
    }
    public void setCommonFlag(boolean ent) {
        this.setBoolean(PREFS_KEY_COMMON_FLAG,ent);
    }
}
