/*
 * Base class for the UI callbacks kept by XEUIRegister. The scene defaults to "request_scene_all".
 * Subclasses implement onFailed and onSuccessWithUIList, which receives Gson JsonObject properties
 * together with the XEComponent list.
 */
package com.didi.component.business.xengine.callback;

import com.didiglobal.xengine.component.XEComponent;
import com.google.gson.JsonObject;

import java.util.List;

public abstract class XEUICallback implements XEAbsCallback {

    // 默认为所有，如果业务有过滤的时候，继承次类即可
    @Override
    public String getScene() {
        return "request_scene_all";
    }

    /**
     * @param jsonProps json数据
     * @param uiList UI组件列表
     */
    public abstract void onSuccessWithUIList(JsonObject jsonProps, List<XEComponent>uiList);
}
