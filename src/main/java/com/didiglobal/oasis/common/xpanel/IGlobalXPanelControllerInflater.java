/*
 * Callback that receives a controller of a type extending IXPanelBaseController so startup code
 * can inject into it.
 */
package com.didiglobal.oasis.common.xpanel;

import com.didiglobal.oasis.common.xpanel.controllers.IXPanelBaseController;

/**
 * desc:启动Controller注入通用构造器 <br>
 *
 */
public interface IGlobalXPanelControllerInflater<T extends IXPanelBaseController> {
    public void inflateController(T controller);
}
