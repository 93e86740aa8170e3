/*
 * Integer codes for how a departure point was chosen, with 0 as the default, plus a Chinese
 * language tag.
 */
package com.didi.sdk.map.mappoiselect;

public class DepartureConstant {
    // 拖动
    public static final int IS_DRAG = 1;
    // 主推荐
    public static final int IS_REC = 2;
    // 搜索
    public static final int IS_SUG = 3;
    // 家
    public static final int IS_HOME = 4;
    // 公司
    public static final int IS_WORK = 5;
    // 默认值
    public static final int IS_DEFAULT = 0;

    public static final String LANG_CN = "zh-CN";
}
