/*
 * Base class for logic template callbacks. getScene defaults to "request_scene_all", and a
 * subclass overrides it to filter. Subclasses implement onSuccessWithLogic and onFailed.
 */
package com.didi.component.business.xengine.callback;

import com.didiglobal.xengine.data.model.XEngineData;

public abstract class XELogicCallback implements XEAbsCallback {

    // 默认为所有，如果业务有过滤的时候，继承次类即可
    @Override
    public String getScene() {
        return "request_scene_all";
    }

    /**
     * @param engineData 模板数据
     */
    public abstract void onSuccessWithLogic(XEngineData engineData);
}
