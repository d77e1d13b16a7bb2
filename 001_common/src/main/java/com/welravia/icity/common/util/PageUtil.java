/*
 * Collects every row of a paged MyBatis query into one list by calling the callback once per page.
 * The first call passes a default Page; each later call passes a new Page at getNextPage() with
 * 1000 rows, always in a fresh map under the key "page". The callback runs the query and fills
 * that Page's result and hasNext, which decide what is collected and whether another call follows.
 */
package com.welravia.icity.common.util;

import com.welravia.icity.common.mybatis.IPageCallback;
import com.welravia.icity.common.mybatis.Page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于根据回调循环查询分页获取的工具类，用于每页查询大批量数据
 */
public class PageUtil
{
    private static final int PAGE_SIZE = 1000;

    /**
     * 在mybatis中获取全部的数据
     * @param pageCallback
     *           分页时会循环调用此回调接口
     * @return
     *           返回全部的数据list
     */
    public static List getAllPageList(IPageCallback pageCallback)
    {
        List resList = new ArrayList();
        List tempList;

        Page page = new Page();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("page", page);
        pageCallback.callback(parameters);
        tempList = page.getResult();
        // A null or empty page adds nothing, but the loop still follows hasNext.
        if(tempList != null && tempList.size() > 0)
        {
            resList.addAll(tempList);
        }

        while (page.isHasNext())
        {
            page = new Page(page.getNextPage(), PAGE_SIZE);
            parameters = new HashMap<>();
            parameters.put("page",page);
            pageCallback.callback(parameters);
            tempList = page.getResult();
            if(tempList != null && tempList.size() > 0)
            {
                resList.addAll(tempList);
            }
        }

        return resList;
    }
}
