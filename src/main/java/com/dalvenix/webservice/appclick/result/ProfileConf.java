/*
 * Holds a user's tracking configuration as an enabled flag, a filter rule and the list of names
 * that rule applies to. Per its field comment, filterRule 0 means no filtering, 1 treats
 * filterList as an include list and 2 as an exclude list.
 */
package com.dalvenix.webservice.appclick.result;

import java.io.Serializable;
import java.util.List;

/**
 * 用户埋点配置
 */
public class ProfileConf implements Serializable {
    private static final long serialVersionUID = 3645336374695459842L;

    /**
     * These are the only rule values named here, but setFilterRule stores any int as given.
     * setFilterList keeps the passed list reference, and it stays null until set.
     */
    public static final int FILTER_NONE = 0;
    public static final int FILTER_INCLUDE = 1;
    public static final int FILTER_EXCLUDE = 2;

    /** 是否启用 */
    private boolean enabled;

    /**
     * 筛选规则，0表示不筛选，1表示白名单，2表示黑名单
     * @see #FILTER_NONE
     * @see #FILTER_EXCLUDE
     * @see #FILTER_INCLUDE
     */
    private int filterRule;

    /** 黑白名单列表 */
    private List<String> filterList;

    /**
     * @return 是否启用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled 是否启用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return 过滤逻辑
     */
    public int getFilterRule() {
        return filterRule;
    }

    /**
     * @param filterRule 过滤逻辑
     */
    public void setFilterRule(int filterRule) {
        this.filterRule = filterRule;
    }

    /**
     * @return 过滤名单
     */
    public List<String> getFilterList() {
        return filterList;
    }

    /**
     * 过滤名单
     */
    public void setFilterList(List<String> filterList) {
        this.filterList = filterList;
    }

}
