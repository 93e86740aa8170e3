package com.didi.map.setting.global.diversion;

import java.util.List;

/**
 * 导航分流-导航分流数据提供者
 */
public interface INavDiversionProvider {

    /**
     * 初次检查是否需要分流
     * 初次检查时会检查分流历史, 多次检查只检查上次结果
     *
     * @return 返回检测结果, true为需要分流
     */
    boolean hasStartedNav();

    /**
     * 置上本次已启动导航标记
     * 只用于发生过程中断时的初次检查
     */
    void setHasStartedNav();

    /**
     * 获取导航分流记录
     *
     * @return 获取历史的导航记录
     */
    List<String> getNavRecord();

    /**
     * 追加新记录
     *
     * @param type 读取使用的键值
     */
    void appendNavRecord(String type);

    /**
     * 清除历史导航记录
     * 当且仅当退出应用时清除
     */
    void clearNavRecord();
}
