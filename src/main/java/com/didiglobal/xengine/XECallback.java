package com.didiglobal.xengine;

import com.didiglobal.xengine.component.XEComponent;
import com.didiglobal.xengine.data.model.XEngineData;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Callback for single-scene loads. In XEngine.loadFromNet4Simple, onFail receives the IOException
 * from the network call.
 */
public interface XECallback {
    /**
     * 拉取请求无UI列表数据成功
     *
     * @param data 无UI Processor 数据
     */
    void onSuccessWithLogic(XEngineData data);


    /**
     * 拉取请求单个卡片的列表数据成功
     *
     * @param jsonObject    原始json串
     * @param xeUIComponent 有UI Component列表
     */
    void onSuccessWithList(JsonObject jsonObject, List<XEComponent> xeUIComponent);

    /**
     * 拉取请求单个渲染数据成功
     *
     * @param jsonObject    原始json串
     * @param xeUIComponent 渲染component
     */
    void onRenderSuccess(JsonObject jsonObject, List<XEComponent> xeUIComponent);

    /**
     * 拉取请求失败
     */
    void onFail(Exception e);
}
