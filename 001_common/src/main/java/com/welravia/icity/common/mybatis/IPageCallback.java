package com.welravia.icity.common.mybatis;

import java.util.Map;

/**
 * 在mybatis中获取总数据量，然后一页一页的查询所有数据时，定义的回调接口
 */
public interface IPageCallback
{

    /**
     * 回调
     * @param parameters
     *             回调参数中有page对象
     */
    void callback(Map<String,Object> parameters);
}
