/*
 * Serializable bean holding paging numbers and one list, set field by field; nothing checks that
 * the counts agree with the list.
 */
package com.dalvenix.webservice.common;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表结果
 */
public class PagedListResult<T> implements IPagedListResult<T>, Serializable {
    private static final long serialVersionUID = -4492318017708054276L;

    /**
     * The three ints default to 0 when never set.
     */
    private int totalCount;
    private int pageSize;
    private int pageIndex;
    private List<T> resultList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Returns the stored list itself, not a copy, and null until setResultList is called.
     */
    public List<T> getResultList() {
        return resultList;
    }

    public void setResultList(List<T> resultList) {
        this.resultList = resultList;
    }
}
