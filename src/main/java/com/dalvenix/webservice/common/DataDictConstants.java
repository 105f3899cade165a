package com.dalvenix.webservice.common;

/**
 * 数据字典常量
 */
public interface DataDictConstants {

    /** 离线 */
    int ALIWW_STATUS_OFFLINE = 1;
    /** 无效 */
    int ALIWW_STATUS_INVALID = 2;
    /** 隐身 */
    int ALIWW_STATUS_HIDDEN = 3;
    /** 手机在线 */
    int ALIWW_STATUS_MOBILE_ONLINE = 4;
    /** 手机在线(转发) */
    int ALIWW_STATUS_MOBILE_ONLINE_FORWARD = 5;
    /** 离线(转发) */
    int ALIWW_STATUS_OFFLINE_FORWARD = 6;
    /** 在线 */
    int ALIWW_STATUS_ONLINE = 0;

    /** VIP会员类型 */
    static final String MEMBER_TYPE_VIP = "vip";
    /** 免费会员类型 */
    static final String MEMBER_TYPE_FREE = "free";
    /** 个人会员类型 */
    static final String MEMBER_TYPE_PERSON = "person";
    /** 企业会员类型 */
    static final String MEMBER_TYPE_ENTERPRICE = "enterprise";
    /** EM会员类型 */
    static final String MEMBER_TYPE_EM = "em";
    /** SM会员类型 */
    static final String MEMBER_TYPE_SM = "sm";
    /** 其他会员类型 */
    static final String MEMBER_TYPE_ETC = "etc";

}
