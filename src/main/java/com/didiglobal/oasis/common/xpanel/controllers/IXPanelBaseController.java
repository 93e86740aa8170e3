/*
 * Contract for card controllers; removeSelfComponent is the only required operation.
 */
package com.didiglobal.oasis.common.xpanel.controllers;

/**
 * desc:tabcomp中卡片控制器操作的实现协议 <br>
 *
 */
public interface IXPanelBaseController {
    public void removeSelfComponent();
}
