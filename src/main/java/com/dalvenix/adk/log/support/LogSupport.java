/*
 * Base for listeners that log user events. doLog maps an event method's name to the tag of a
 * TraceRecord-annotated method, checks it with LogUtils.validateLogTag and stores it through
 * UILogUtils. The name-to-tag map is built lazily, on the first lookup while logging is enabled,
 * by scanning the runtime class and every superclass.
 */
package com.dalvenix.adk.log.support;

import android.util.Log;

import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.log.LogUtils;
import com.dalvenix.adk.log.util.UILogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 日志支持，提供日志记录工具
 */
abstract class LogSupport {

    protected static final String TAG = "LogSupport";

    /**
     * Keyed by method name only, so overloads share one entry.
     */
    protected HashMap<String, String> mLogTagMap = new HashMap<String, String>();

    /**
     * 取得某类的相关方法
     * 
     * @param clz 目标类
     * @param mc 回调方法
     * @throws IllegalArgumentException
     */
    protected static final void doWithMethods(Class<?> clz, MethodCallback mc) throws IllegalArgumentException {
        // Keep backing up the inheritance hierarchy.
        do {
            Method[] methods = clz.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                try {
                    mc.doWith(methods[i]);
                } catch (IllegalAccessException ex) {
                    // Wrapped as unchecked; doLog then catches and logs it.
                    throw new IllegalStateException("Shouldn't be illegal to access method '" + methods[i].getName() + "': " + ex);
                }
            }
            // The walk goes from the runtime class upward to Object, and put overwrites, so when a
            // subclass and its parent both tag onClick, the parent's tag is the one kept.
            clz = clz.getSuperclass();
        } while (clz != null);
    }

    /**
     * 记录带有TraceRecord注解的方法的tag
     */
    protected final class EventMethodCallBack implements LogSupport.MethodCallback {
        @Override
        public void doWith(Method m) throws IllegalArgumentException, IllegalAccessException {

            if (m.isAnnotationPresent(TraceRecord.class)) {
                TraceRecord annotation = m.getAnnotation(TraceRecord.class);
                // Methods with an empty tag, the default, are left out of the map.
                if (annotation != null && annotation.tag() != null && !"".equals(annotation.tag())) {
                    mLogTagMap.put(m.getName(), annotation.tag());
                }
            }
        }
    }

    /**
     * 在方法中应用回调方法
     */
    protected interface MethodCallback {
        /**
         * 执行回调
         * 
         * @throws IllegalArgumentException
         * @throws IllegalAccessException
         */
        void doWith(Method m) throws IllegalArgumentException, IllegalAccessException;
    }

    /**
     * 储存日志
     */
    protected void appendLog(String logTag) {
        UILogUtils.saveAndAppendLogType(logTag);
    }

    /**
     * 校验日志
     */
    protected boolean validate(String logTag) {
        return LogUtils.validateLogTag(logTag);
    }

    /**
     * 取得日志tag
     */
    protected String getLogTag(String methodName) {
        // Stays null when logging is disabled.
        String logTag = null;
        // 是否启用
        if (logEnable()) {
            // If no method carries a tag, the map stays empty and the scan is repeated on every
            // call.
            if (mLogTagMap == null || mLogTagMap.size() == 0) {
                // 初始化日志tag
                doWithMethods(getClass(), new EventMethodCallBack());
            }
            // 获取
            logTag = mLogTagMap.get(methodName);

        }
        return logTag;
    }

    /**
     * 是否启用日志追踪
     */
    protected boolean logEnable() {
        return TCSettings.isAppClickLogEnable();
    }

    /**
     * 执行记录
     */
    protected void doLog(String method) {
        // Any failure is logged, so logging never throws out of a listener callback.
        try {

            String tag = getLogTag(method);
            if (validate(tag)) {
                appendLog(tag);
            } else {
                Log.w(TAG, "Log Tag is invalid.");
            }

        } catch (Exception e) {
            Log.e("LogSupport", "doLog error.", e);
        }
    }

}
