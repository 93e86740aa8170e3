/*
 * Applies an optional processing instruction that response data may carry under the key
 * xEngine_data_handle. The instruction is parsed into a model. An intercept action notifies the
 * callback and rebuilds the data from the instruction's current scene modules. A dispatch action
 * notifies the callback and lets the callback's filter decide whether the data is kept. Data
 * without the key, with an instruction that parses to null, or with any other action comes back
 * unchanged.
 */
package com.didiglobal.xengine.data.handle;

import android.text.TextUtils;

import com.didiglobal.xengine.XEngineDataHandleCallback;
import com.didiglobal.xengine.data.model.XEDataGsonModel;
import com.didiglobal.xengine.data.model.XEDataHandleModel;
import com.didiglobal.xengine.utils.EngineDataHandleUtil;
import com.google.gson.JsonObject;

public class EngineDataHandler {

    /**
     * @param data    接口数据
     * @param scene   请求该接口时所携带的当前scene
     * @param handler 接口数据处理回调，干预数据返回逻辑
     * @return 处理后的数据
     */
    public static JsonObject dataHandle(final JsonObject data, String scene, XEngineDataHandleCallback handler) {

        //数据处理逻辑扩展
        if (data.has("xEngine_data_handle")) {
            //获取指令参数
            XEDataGsonModel xeDataGsonModel = XEDataGsonModel.Companion.parse(data.getAsJsonObject("xEngine_data_handle"));

            //正常应该为非空，此处追加防御逻辑校验
            if (xeDataGsonModel == null) {
                return data;
            }

            //分场景处理接口返回数据
            if (TextUtils.equals(xeDataGsonModel.getAction(), "intercept")) {

                //数据处理指令模型
                XEDataHandleModel xeDataHandleModel = XEDataHandleModel.Companion.createDataModel(xeDataGsonModel, data, scene, "intercept");

                //执行数据处理逻辑
                if (handler != null) {
                    // The callback is notified before the data is rebuilt.
                    handler.onDataHandle(xeDataHandleModel);
                }

                //清除xEngine_data_handle数据，重新组装
                return EngineDataHandleUtil.reconstructOriginData(xeDataGsonModel.getCurrent_scene_modules(), data);

            } else if (TextUtils.equals(xeDataGsonModel.getAction(), "dispatch")) {

                XEDataHandleModel dataModel = XEDataHandleModel.Companion.createDataModel(xeDataGsonModel, data, scene, "dispatch");

                //过滤接口数据【跳过脏数据】
                if (handler != null) {
                    handler.onDataHandle(dataModel);
                    // The filter is consulted only after the callback has seen the model, and a
                    // true result keeps the original data.
                    if (handler.isFiltered(dataModel.getFilter())) {
                        return data;
                    }
                }
                // With no callback, or when the filter returns false, dispatch yields null, so
                // callers must handle a null result.
                return null;
            }
            return data;
        }
        return data;
    }
}
