package com.didiglobal.oasis.common.xpanel.controllers;

/**
 * desc:卡片控制器的扩展能力，为Agent类型卡片提供 <br>
 *
 */

public interface IXPanelAgentController extends IXPanelBaseController {
    /**
     * desc:重新请求Agent数据更新卡片 <br>
     * 
     */
    void reloadAgentData();
}
