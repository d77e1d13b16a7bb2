/*
 * Holds one page of a paged query: a callback reads pageNo and pageSize, fills in the page's rows
 * with setResult and the overall row count with setTotalCount, then isHasNext and getNextPage tell
 * a caller whether and where to continue.
 */
package com.welravia.icity.common.mybatis;

import java.util.List;

/**
 * 分页对象，回调据pageNo、pageSize查询本页数据，并填入本页结果和总数据量
 */
public class Page
{
    private int pageNo;

    private int pageSize;

    private long totalCount;

    private List result;

    /**
     * 第1页，每页1000条
     */
    public Page()
    {
        this(1, 1000);
    }

    public Page(int pageNo, int pageSize)
    {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public int getPageNo()
    {
        return pageNo;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public List getResult()
    {
        return result;
    }

    public void setResult(List result)
    {
        this.result = result;
    }

    public void setTotalCount(long totalCount)
    {
        this.totalCount = totalCount;
    }

    /**
     * 本页之后是否还有数据
     */
    public boolean isHasNext()
    {
        // The cast makes the product long, so a large pageNo times pageSize can't overflow int;
        // e.g. page 3 of 1000 with 2500 rows gives 3000 < 2500, false.
        return (long) pageNo * pageSize < totalCount;
    }

    public int getNextPage()
    {
        return pageNo + 1;
    }
}
