package com.dalvenix.adk.net.http.ext;

/**
 * UI线程回调类
 */
public class UICallBack extends AbstractCallback {

}
