package com.didi.map.setting.global.diversion;

import com.didi.map.setting.global.NavType;

import java.util.List;

/**
 * 导航分流-分流策略
 */
public interface INavDiversionPloy {

    /**
     * 前一次导航是否过程中断
     * 用于当前导航-分流策略参考
     *
     * @return true为过程中断, false为正常关闭
     */

    boolean needDiversion();

    /**
     * 传入当前是第1次导航还是第2次导航
     * startNav内必须设置分流记录, 否则每次导航都会分流到第1次导航的目标
     *
     * @param type 用于决策的导航类型, 参考 {see NavType}
     */
    void startNav(@NavType String type);

    /**
     * 分流策略
     *
     * @param navRecord 导航分流历史
     * @return 选中的导航
     */
    @NavType
    String getDiversionTarget(List<String> navRecord);
}
