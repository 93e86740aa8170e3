package com.didiglobal.xengine.data.model

import com.google.gson.JsonObject

/**
 * What a data-handle callback gets: the action, the scene asked for, the target scene, the filter
 * and the whole response.
 */
data class XEDataHandleModel(
    val action: String,
    val scene: String?,
    val targetScene: String?,
    val filter: String?,
    val data: JsonObject
) {
    companion object {
        fun createDataModel(model: XEDataGsonModel, data: JsonObject, scene: String?, action: String): XEDataHandleModel =
            XEDataHandleModel(action, scene, model.target_scene, model.filter, data)
    }
}
