package com.dalvenix.webservice.message.constant;

/**
 * Keys used when saving user settings.
 */
public interface UserSettingConstant {
  /**use for save **/
  String FIELD_SYS_NOTIFY = "sys_notify";
  String FIELD_WW_NOTIFY = "ww_notify";
  String FIELD_PIC_QUALITY = "pic_quality";
  
  /**use for constant value**/
  String CHANNEL_ANDROID = "android";
}
