package com.welravia.icity.common.constants;

/**
 * 代码常量
 */
public class CodeConstants {
    /**
     * 通用是否标志-是
     */
    public static final Integer YES_FLAG = 1;
    /**
     * 通用是否标志-否
     */
    public static final Integer NO_FLAG = 0;

    /**
     * 全部OS类型
     */
    public static final String ALL_OSTYPE = "all";

    /**
     * Android OS类型
     */
    public static final String ANDROID_OSTYPE = "android";

    /**
     * IOS OS类型
     */
    public static final String IOS_OSTYPE = "ios";

}
