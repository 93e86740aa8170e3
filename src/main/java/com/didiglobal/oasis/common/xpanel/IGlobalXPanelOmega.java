/*
 * Lets a component supply extra key-value parameters for tracking collection.
 */
package com.didiglobal.oasis.common.xpanel;

import java.util.HashMap;

/**
 * desc:用于收集自定义组件和通用布局组件的埋点信息 <br>
 *
 */
public interface IGlobalXPanelOmega {
    public HashMap<String, Object> getCustomOmegaParams();
}
