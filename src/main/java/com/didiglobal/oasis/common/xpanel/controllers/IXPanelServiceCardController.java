package com.didiglobal.oasis.common.xpanel.controllers;

/**
 * desc:卡片控制器的扩展能力 <br>
 *
 */
public interface IXPanelServiceCardController extends IXPanelBaseController {
    /**
     * desc:设置卡片当前展示的可见性
     *
     * @param isVisibilityChanged 是否为修改可见性
     */
    void setVisibilityChanged(boolean isVisibilityChanged);
}
