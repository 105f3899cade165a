package com.dalvenix.webservice.common;

import java.util.List;

/**
 * 分页列表结果接口
 */
public interface IPagedListResult<T> {
    /**
     * @return 一共多少条数据
     */
    public int getTotalCount();

    /**
     * 设置总数据量
     */
    public void setTotalCount(int totalCount);

    /**
     * @return 一页的数据量
     */
    public int getPageSize();

    /**
     * 设置一页的数据量
     */
    public void setPageSize(int pageSize);

    /**
     * @return 当前页
     */
    public int getPageIndex();

    /**
     * 设置当前页
     */
    public void setPageIndex(int pageIndex);

    /**
     * @return 当前页结果列表
     */
    public List<T> getResultList();

    /**
     * 设置当前页结果列表
     */
    public void setResultList(List<T> resultList);
}
