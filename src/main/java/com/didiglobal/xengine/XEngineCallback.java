package com.didiglobal.xengine;

import com.didiglobal.xengine.component.XEComponent;
import com.didiglobal.xengine.data.model.XEngineData;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Callback for engine loads. onFailed receives a map built from the requested or required scenes,
 * or null after a failed commit.
 */
public interface XEngineCallback {
    /**
     * 执行引擎组装无UI卡片的回调
     *
     * @param data 无UI卡片的数据(给非ui部分使用)
     */
    void onSuccessWithLogic(XEngineData data);

    /**
     * 执行引擎组装有UI卡片的回调
     *
     * @param jsonArray     原始数据列表
     * @param scene         卡片名字
     * @param xeUIComponent 卡片的组件列表
     */
    public void onSuccessWithRenderList(JsonObject jsonArray, String scene, List<XEComponent> xeUIComponent);
    /**
     * 执行引擎组装有UI卡片的回调
     *
     * @param xeUIComponent 有ui的卡片列表
     */
    void onSuccessWithUIList(JsonObject jsonObject, String scene, List<XEComponent> xeUIComponent);

    /**
     * 拉取请求失败
     *
     * @param failedMap 拉取失败的map
     */
    void onFailed(Map<String, Exception> failedMap);
}
