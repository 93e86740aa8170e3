package com.didiglobal.xengine.data.model

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The "xEngine_data_handle" instruction of a response: the action ("intercept" or "dispatch"), the
 * modules that stay in the current scene, the target scene and a filter key.
 */
data class XEDataGsonModel(
    val action: String? = null,
    val current_scene_modules: List<String>? = null,
    val target_scene: String? = null,
    val filter: String? = null
) {
    companion object {
        fun parse(json: JsonObject?): XEDataGsonModel? {
            if (json == null) return null
            return try {
                Gson().fromJson(json, XEDataGsonModel::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
