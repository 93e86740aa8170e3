/*
 * Turns JSON widget templates into bound view-model trees. initTemplate parses template JSON into
 * WidgetNodeEntity objects stored in a shared map by id. bindWidgetNode then walks one template
 * recursively through parseNode, resolving {{path}} placeholders in props, context and action
 * params against a Gson JsonObject, and expanding loop nodes once per array element. Loop items
 * carry their position as native_index, which is written into the data object, the node props and
 * each action's params. Later, parseNativeParams resolves ${key} placeholders in action params
 * from the node, its ancestors and finally the ScopeContext.
 */
package com.didi.soda.blocks

import android.view.View
import com.didi.app.nova.skeleton.ScopeContext
import com.didi.soda.blocks.entity.ActionEntity
import com.didi.soda.blocks.entity.CallBackEntity
import com.didi.soda.blocks.entity.Template
import com.didi.soda.blocks.entity.WidgetNodeEntity
import com.didi.soda.blocks.model.ActionModel
import com.didi.soda.blocks.model.CallBackModel
import com.didi.soda.blocks.model.WidgetNodeModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.regex.Pattern

/**
 * Holds no instance state; templates live in the companion map, so every instance reads and writes
 * the same data.
 */
class TemplateManager {

    companion object {

        /**
         * Created lazily by get() and null until the first call.
         */
        private var instance: TemplateManager? = null

        /**
         * Parsed templates keyed by template id, in insertion order, emptied only by onDestroy.
         */
        val templatesMap: MutableMap<String, WidgetNodeEntity> = LinkedHashMap()

        /**
         * Returns the shared instance, creating it on the first call.
         */
        fun get() : TemplateManager {
            if (instance == null) {
                instance = TemplateManager()
            }
            return instance!!
        }

        /**
         * Delimiters for data placeholders such as {{order.items[0].name}}, resolved at bind time
         * against the JsonObject model.
         */
        const val PROPS_SPLIT_START = "{{"
        const val PROPS_SPLIT_END = "}}"
        const val PROPS_SPLIT_MIDDLE = "."
        /**
         * Delimiters for ${key} placeholders in action params, resolved later by parseNativeParams
         * rather than at bind time.
         */
        const val PROPS_NATIVE_SPLIT_START = "\${"
        const val PROPS_NATIVE_SPLIT_END = "}"

        /**
         * Key in the root's contextParams holding the bind time in milliseconds, so ${source_time}
         * resolves to it.
         */
        const val SOURCE_TIME = "source_time"
        /**
         * Loop index key, written into the data model, the props and each action's params; it is
         * -1 outside any loop.
         */
        const val NATIVE_INDEX = "native_index"
    }

    /**
     * Null entries and entries missing an id or content are skipped, and a repeated id replaces
     * the earlier template. Content that Gson cannot map onto WidgetNodeEntity makes fromJson
     * throw.
     */
    fun initTemplate(templates: ArrayList<Template?>) {
        for (template in templates) {
            val tmlId = template?.tmplId
            val templateContent = template?.content
            if (tmlId != null && templateContent != null) {
                templatesMap[tmlId] = Gson().fromJson(templateContent, WidgetNodeEntity::class.java)
            }
        }
    }

    fun onDestroy() {
        templatesMap.clear()
    }


    /**
     * Returns null when no template is registered under templateId. The root is parsed with index
     * -1, so its id has no suffix, and model gains a native_index entry of -1.
     */
    fun bindWidgetNode(templateId: String, model: JsonObject, rvModel: Any?) : WidgetNodeModel? {
        val widgetNodeEntity = templatesMap[templateId]
        if (widgetNodeEntity != null) {
            val rootNode = WidgetNodeModel()
            parseNode(widgetNodeEntity, model, rvModel, rootNode, -1)
            // Stamps the root with the bind time that ${source_time} resolves to in
            // parseNativeParams.
            rootNode.contextParams = HashMap<String, Any?>().also {
                it[SOURCE_TIME] = System.currentTimeMillis()
            }
            return rootNode
        }
        return null
    }


    /**
     * 将作为参数需要跳转使用的参数，拿到Params中
     */
    fun parseNativeParams(currentNode: WidgetNodeModel, scopeContext: ScopeContext, params: HashMap<String, Any?>) {
        // Rewrites params in place: each string shaped ${path} is replaced by the value found
        // under the path's last segment. Lookup order is the node's contextParams, then its
        // context map, then the parent node, and at the root the ScopeContext. Nested HashMaps are
        // handled recursively.
        val entrySet = params.entries
        for ((key, value) in entrySet) {
            if (value is HashMap<*, *>) {
                parseNativeParams(currentNode, scopeContext, value as HashMap<String, Any?>)
            } else if (value is String) {
                var paramsValue = value
                if (paramsValue.startsWith(PROPS_NATIVE_SPLIT_START)
                        && paramsValue.endsWith(PROPS_NATIVE_SPLIT_END)) {
                    // ${xxx}
                    paramsValue = paramsValue.substring(2, paramsValue.length - 1)
                    // Only the last dot-separated segment is used, so ${user.id} and ${id} both
                    // look up id.
                    val paramsSplit = paramsValue.split(PROPS_SPLIT_MIDDLE).toTypedArray()
                    var paramsKey: String? = null
                    paramsKey = if (paramsSplit.size == 1) {
                        paramsSplit[0]
                    } else {
                        paramsSplit[paramsSplit.size - 1]
                    }

                    val contextValue = currentNode.contextParams?.get(paramsKey)

                    if (contextValue != null) {
                        params[key] = contextValue
                    } else {

                        val contextParamValue = currentNode.context?.get(paramsKey)

                        if (contextParamValue != null) {
                            // JSON primitives from the bound context are stored as strings; other
                            // elements are stored as they are.
                            if (contextParamValue is JsonPrimitive) {
                                params[key] = contextParamValue.asString
                            } else {
                                params[key] = contextParamValue
                            }
                        } else {
                            // Retries on the parent with the whole map; entries already resolved
                            // are normally no longer ${...} strings, so only the unresolved ones
                            // are looked up again, one level up each time.
                            if (currentNode.parent != null) {
                                parseNativeParams(currentNode.parent!!, scopeContext, params)
                                continue
                            }

                            // Reached only at the root node; if the ScopeContext has no value, the
                            // ${...} string stays as it was.
                            parseScopeContextParams(scopeContext, key, paramsKey, params)
                        }
                    }
                }
            }
        }
    }

    private fun parseScopeContextParams(scopeContext: ScopeContext, paramsKey: String, nativeParamsKey: String?, params: HashMap<String, Any?>){
        val contextValue = scopeContext.getObject(nativeParamsKey)
        contextValue?.let {
            params[paramsKey] = it
        }
    }

    /**
     * Fills rootModel from one template node, then recurses into its loop or children. A
     * nativeIndex of 0 or more marks a loop item and becomes an id suffix, so id card at index 2
     * becomes card_2.
     */
    private fun parseNode(rootEntity: WidgetNodeEntity, model: JsonObject, rvModel: Any?, rootModel: WidgetNodeModel, nativeIndex: Int) {
        rootModel.id = if (nativeIndex >= 0) {
                rootEntity.id + "_" + nativeIndex
            } else {
                rootEntity.id
            }
        rootModel.name = rootEntity.name
        rootModel.dataModel = rvModel

        // 绑定context数据
        rootModel.context = bindContext(rootEntity, model)

        // Context is bound before this write and props and callbacks after it, so only the latter
        // see the current index through {{native_index}}. The JsonObject passed in is changed; for
        // a loop item it is the array element itself.
        model.add(NATIVE_INDEX, JsonPrimitive(nativeIndex))
        // 绑定props数据
        rootModel.props = bindProps(rootEntity, model)
        // 绑定Action数据
        rootModel.callbacks = bindCallbacks(rootEntity, model, nativeIndex)
        // A node whose props resolve to nothing is hidden. The native_index entry is added after
        // this check, so it does not count toward the size.
        if (rootModel.props == null || rootModel.props!!.size <= 0) {
            rootModel.visibility = View.GONE
        }

        rootModel.props?.let { it[NATIVE_INDEX] = nativeIndex }
        // A loop node repeats its first child once per array element instead of building its
        // children directly.
        val loop = rootEntity.loop
        if (loop != null) {
            val children = rootEntity.children
            parseLoop(loop, children, model, rvModel, rootModel)
        } else {
            if (rootEntity.children != null) {
                parseChildren(rootEntity.children!!, model, rvModel, rootModel, nativeIndex)
            }
        }
    }


    /**
     * Children share the parent's data model and loop index, so descendants of a loop item still
     * resolve against that item. Null entries are dropped.
     */
    private fun parseChildren(children: List<WidgetNodeEntity?>, model: JsonObject, rvModel: Any?, rootModel: WidgetNodeModel, nativeIndex: Int) {
        val childrenNodes: MutableList<WidgetNodeModel> = ArrayList()
        for (child in children) {
            if (child != null) {
                val childModel = WidgetNodeModel()
                parseNode(child, model, rvModel, childModel, nativeIndex)
                childModel.contextParams = rootModel.contextParams
                childModel.parent = rootModel
                childrenNodes.add(childModel)
            }
        }
        rootModel.children = childrenNodes
    }

    /**
     * For each JSON object in the array named by loop, the first child entity is parsed with that
     * element as its model and the element's position as index. Non-object elements are skipped
     * but still advance the index, so [obj, 5, obj] gives items suffixed _0 and _2. A missing or
     * non-array value leaves children empty.
     */
    private fun parseLoop(loop: String, children: List<WidgetNodeEntity>?, model: JsonObject, rvModel: Any?, rootModel: WidgetNodeModel) {
        val childrenNodes: MutableList<WidgetNodeModel> = ArrayList()
        val dataList = findModelArray(loop, model)
        dataList?.let {
            it.forEachIndexed { index, jsonElement ->
                val itemModel = WidgetNodeModel()
                if (children != null) {
                    if (jsonElement is JsonObject) {
                        val rootEntity = children[0]
                        parseNode(rootEntity, jsonElement, rvModel, itemModel, index)
                        itemModel.parent = rootModel
                        childrenNodes.add(itemModel)
                    }
                }
            }
        }
        rootModel.children = childrenNodes
    }

    /**
     * Returns an empty list when the template has no callbacks.
     */
    private fun bindCallbacks(rootEntity: WidgetNodeEntity, model: JsonObject, nativeIndex: Int): java.util.ArrayList<CallBackModel> {
        val callbacks = ArrayList<CallBackModel>()
        rootEntity.callbacks?.let {
            for (callBack in it) {
                CallBackModel().apply {
                    type = callBack.type
                    actions = bindAction(callBack.actions, model, nativeIndex)
                    callbacks.add(this)
                }
            }
        }
        return callbacks
    }

    /**
     * Recurses into onSuccess and onError chains; a null action list gives null rather than an
     * empty list.
     */
    private fun bindAction(actions: List<ActionEntity>?, model: JsonObject, nativeIndex: Int): List<ActionModel>? {
        if (actions != null) {
            val actionModels = java.util.ArrayList<ActionModel>()
            for (action in actions) {
                ActionModel().apply {
                    actionType = action.actionType
                    params = bindParams(action, model, nativeIndex)
                    onSuccess = bindAction(action.onSuccess, model, nativeIndex)
                    onError = bindAction(action.onError, model, nativeIndex)
                    actionModels.add(this)
                }
            }
            return actionModels
        }
        return null
    }

    /**
     * The loop index is written after the params are resolved, so it replaces any param of the
     * same name.
     */
    private fun bindParams(action: ActionEntity, model: JsonObject, nativeIndex: Int): java.util.HashMap<String, Any?> {
        HashMap<String, Any?>().let {
            findJsonMap(action.params, it, model)
            it[NATIVE_INDEX] = nativeIndex
            return it
        }
    }

    private fun bindProps(rootEntity: WidgetNodeEntity, model: JsonObject): java.util.HashMap<String, Any?> {
        HashMap<String, Any?>().let {
            findJsonMap(rootEntity.props, it, model)
            return it
        }
    }

    private fun bindContext(rootEntity: WidgetNodeEntity, model: JsonObject): HashMap<String, Any?> {
        HashMap<String, Any?>().let {
            findJsonMap(rootEntity.context, it, model)
            return it
        }
    }

    /**
     * Copies mapJson into maps, resolving placeholders against model. Numbers and booleans are
     * stored as their string form, so 3 becomes "3". Objects and arrays are rebuilt as HashMap and
     * ArrayList. JSON nulls, arrays nested directly inside arrays, and entries that resolve to
     * null are dropped.
     */
    private fun findJsonMap(mapJson: JsonObject?, maps: HashMap<String, Any?>, model: JsonObject) {
        if (mapJson != null) {
            val entrySet: MutableSet<Map.Entry<String, JsonElement>> = mapJson.entrySet()
            for ((key, value) in entrySet) {
                if (key == null || value == null) {
                    continue
                }

                // A placeholder can resolve to a whole JsonObject or JsonArray, which is stored as
                // that JsonElement without conversion.
                if (value is JsonPrimitive) {
                    var jsonValue: Any? = value.asString
                    if (value.isString) {
                        jsonValue = findModelValue(value.asString, model)
                    }

                    // A key whose placeholder finds nothing is left out of maps.
                    if (jsonValue != null) {
                        maps[key] = jsonValue
                    }

                } else if (value is JsonObject) {
                    val valuesMap = HashMap<String, Any?>()
                    // Map递归解析
                    findJsonMap(value, valuesMap, model)
                    maps[key] = valuesMap
                } else if (value is JsonArray) {
                    val valuesList = java.util.ArrayList<Any?>()
                    for (elementValue in value) {
                        if (elementValue is JsonPrimitive) {
                            val jsonValue: String = elementValue.asString
                            val realValue = findModelValue(jsonValue, model)
                            if (realValue != null) {
                                valuesList.add(realValue)
                            }

                        } else if (elementValue is JsonObject) {
                            val valuesMap = HashMap<String, Any?>()
                            // Map递归解析
                            findJsonMap(elementValue, valuesMap, model)
                            valuesList.add(valuesMap)
                        }
                    }
                    maps[key] = valuesList
                }
            }
        }
    }

    /**
     * templateProp : {{drivers}}
     */
    private fun findModelArray(templateProp: String, model: JsonObject) : JsonArray? {
        // Returns null unless templateProp is wrapped in {{ }}; the two-character wrappers are cut
        // off by fixed offsets. A single key must name an array directly on model; dotted paths go
        // through getJsonArray.
        if (templateProp.startsWith(PROPS_SPLIT_START)
                && templateProp.endsWith(PROPS_SPLIT_END)) { // {{drivers}}
            val arrayKey = templateProp.substring(2, templateProp.length-2)
            val keys = arrayKey.split(PROPS_SPLIT_MIDDLE).toTypedArray()
            if (keys.size == 1) {
                val drivers = model[keys[0]]
                return if (drivers is JsonArray) {
                    drivers
                } else null
            } else {
                return getJsonArray(keys, model)
            }
        }
        return null
    }

    // 处理数组的情况
    private fun getJsonArray(keys: Array<String>, model: JsonObject): JsonArray? {
        // Walks every key but the last through nested objects, then requires the last key to name
        // an array. A key like items[1] selects element 1 of items, so order.items[1].drivers
        // reads drivers from that element. The last key is not parsed for brackets and is looked
        // up as written.
        val lastKey = keys[keys.size - 1]
        val dropLastKeys = keys.copyOf(keys.size - 1)
        var tempModel: JsonObject? = model
        for (key in dropLastKeys) {
            if (tempModel == null || key == null) {
                return null
            }
            val pattern = Pattern.compile("\\[(\\d+)\\]") // 匹配数组角标
            val matcher = pattern.matcher(key)

            // Only the first [n] in a key is read. If the name is not an array or n is out of
            // range, tempModel stays at the current object; an element that is not an object makes
            // the cast throw.
            if (matcher.find()) {
                val index = matcher.group(1).toInt()
                val objectName = key.substring(0, matcher.start())
                val jsonArray = tempModel[objectName]
                if (jsonArray is JsonArray) {
                    if (index >= 0 && index < jsonArray.size()) {
                        val currentValue = jsonArray[index] as JsonObject
                        tempModel = currentValue
                    }
                }
            } else {
                // A plain key that is missing or not an object makes the next step or the final
                // lookup return null.
                val currentValue = tempModel[key]
                tempModel = if (currentValue is JsonObject) {
                    currentValue
                } else {
                    null
                }
            }
        }
        tempModel?.let {
            val value = it[lastKey]
            return if (value is JsonArray) {
                value
            } else {
                null
            }
        }

        return null

    }

    /**
     * 解析组件中的元数据变量返回实际可用的数据类型
     */
    private fun findModelValue(templateProp: String, model: JsonObject) : Any? {
        // Strings not wrapped in {{ }} are literals and come back unchanged. A single key gives
        // its primitive as a string, an object or array as the JsonElement, or null if absent.
        // Dotted paths go through getLastKeyModelValue.
        if (templateProp.startsWith(PROPS_SPLIT_START)
                && templateProp.endsWith(PROPS_SPLIT_END)) { // {{drivers}}
            // {{xx.yy}} 或者 {{xx.zz[0]}}
            val templateKey = templateProp.substring(2, templateProp.length-2)
            val keys = templateKey.split(PROPS_SPLIT_MIDDLE).toTypedArray()
            if (keys.size == 1) {
                val drivers = model[keys[0]]
                return if (drivers is JsonPrimitive) {
                    drivers.asString
                } else drivers
            } else {
                return getLastKeyModelValue(keys, model)
            }
        }
        return templateProp
    }

    /**
     * 从JsonObject中处理获取JsonElement
     */
    private fun getLastKeyModelValue(keys: Array<String>, model: JsonObject): Any? {
        // Walks the path the same way as getJsonArray, but any final value is accepted: primitives
        // become strings, other elements come back as they are, and a missing key gives null.
        val lastKey = keys[keys.size - 1]
        val dropLastKeys = keys.copyOf(keys.size - 1)
        var tempModel: JsonObject? = model
        for (key in dropLastKeys) {
            if (tempModel == null || key == null) {
                return null
            }
            val pattern: Pattern = Pattern.compile("\\[(\\d+)\\]") // 匹配数组角标
            val matcher = pattern.matcher(key)

            if (matcher.find()) {
                val index = matcher.group(1).toInt()
                val objectName = key.substring(0, matcher.start())
                var jsonArray = tempModel[objectName]
                if (jsonArray is JsonArray) {
                    if (index >= 0 && index < jsonArray.size()) {
                        val currentValue = jsonArray[index] as JsonObject
                        tempModel = currentValue
                    }
                }
            } else {
                val currentValue = tempModel[key]
                tempModel = if (currentValue is JsonObject) {
                    currentValue
                } else {
                    null
                }
            }
        }
        tempModel?.let {
            val value = it[lastKey]
            return if (value is JsonPrimitive){
                value.asString
            } else {
                value
            }
        }
        return null
    }

}
