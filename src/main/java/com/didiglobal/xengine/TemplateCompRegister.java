/*
 * Static registry of scene names shared across the process. UI scenes map to their component
 * lists, logic scenes map to lists created empty at registration, and a separate set marks the
 * scenes registered as required. Registration and removal keep the required set in step with the
 * maps. getTemplateMap merges both maps into one ordered map that XEngine hands to its parsers.
 * The getters return the live collections, so a caller that modifies them changes the registry
 * itself.
 */
package com.didiglobal.xengine;

import android.text.TextUtils;

import com.didiglobal.xengine.template.temp.XETemplateComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class TemplateCompRegister {

    /**
     * UI层的卡片列表
     */
    private static final Map<String, List<XETemplateComponent>> sTemplateMap = new ConcurrentHashMap<>();


    /**
     * 逻辑层的Processor列表
     */
    private static final Map<String, List<XETemplateComponent>> logicTemplateMap = new ConcurrentHashMap<>();

    /**
     * 标记对哪些scene感兴趣
     */
    private static final Set<String> requiredTemplateSet = new CopyOnWriteArraySet<>();


    /**
     * 拼接引擎公共需要的卡片列表
     */
    public static LinkedHashMap<String, List<XETemplateComponent>> getTemplateMap() {
        // Builds a new ordered map on each call: logic scenes first, then "xEngine_commit" with an
        // empty list, then UI scenes. A key seen in an earlier group keeps its position but takes
        // the later value, so a UI list overrides a logic list for the same scene. The list values
        // are the registry's own objects.
        LinkedHashMap<String, List<XETemplateComponent>> map = new LinkedHashMap<>();
        for (String key : logicTemplateMap.keySet()) {
            map.put(key, logicTemplateMap.get(key));
        }
        map.put("xEngine_commit", new ArrayList<XETemplateComponent>());
        for (String key : sTemplateMap.keySet()) {
            map.put(key, sTemplateMap.get(key));
        }
        return map;
    }

    /**
     * UI层的卡片列表
     */
    public static Map<String, List<XETemplateComponent>> getUITemplateMap() {
        return sTemplateMap;
    }

    /**
     * 逻辑层的Processor列表
     */
    public static Map<String, List<XETemplateComponent>> getLogicTemplateMap() {
        return logicTemplateMap;
    }

    /**
     * 必需卡片的scene集合
     */
    public static Set<String> getRequiredTemplateSet() {
        return requiredTemplateSet;
    }

    /**
     * 注册逻辑层卡片
     */
    public static void registerLogicTemplate(String sceneName, boolean required) {
        if (TextUtils.isEmpty(sceneName)) {
            return;
        }
        if (required) {
            getRequiredTemplateSet().add(sceneName);
        }
        // Re-registering a logic scene replaces its list with a new empty one; passing required as
        // false does not clear an earlier required flag.
        getLogicTemplateMap().put(sceneName, new ArrayList<XETemplateComponent>());
    }

    /**
     * 解除注册逻辑层卡片
     */
    public static void unregisterLogicTemplate(String sceneName) {
        if (TextUtils.isEmpty(sceneName)) {
            return;
        }
        getRequiredTemplateSet().remove(sceneName);
        getLogicTemplateMap().remove(sceneName);
    }

    /**
     * 绑定组件和卡片关系
     * @param sceneName 卡片名称
     * @param xeTemplateComponent 卡片对应的组件
     */
    public static void registerUITemplate(String sceneName, XETemplateComponent xeTemplateComponent) {
        if (TextUtils.isEmpty(sceneName) || xeTemplateComponent == null)
            return;
        // Appends to an existing list or starts a new single-element list, so a component added
        // twice appears twice.
        if (getUITemplateMap().containsKey(sceneName)) {
            List<XETemplateComponent> componentList = getUITemplateMap().get(sceneName);
            if (componentList != null) {
                componentList.add(xeTemplateComponent);
            }
        } else {
            List<XETemplateComponent> componentList = new ArrayList<>();
            componentList.add(xeTemplateComponent);
            getUITemplateMap().put(sceneName, componentList);
        }
    }

    /**
     * 添加该卡片的所有组件
     * @param isCompulsory 是否是必需卡片
     */
    public static void registerUITemplateList(String sceneName, List<XETemplateComponent> list, boolean isCompulsory) {
        if (TextUtils.isEmpty(sceneName) || list == null)
            return;
        if (isCompulsory) {
            getRequiredTemplateSet().add(sceneName);
        }
        // Stores the caller's list as is and replaces any earlier list for the scene; isCompulsory
        // false leaves an existing required flag in place.
        getUITemplateMap().put(sceneName, list);
    }

    /**
     * 移除UI卡片
     */
    public static boolean unregisterUITemplate(String sceneName) {
        if (TextUtils.isEmpty(sceneName))
            return false;
        // With an empty UI map this returns false without touching the required set, so a flag
        // added by registerLogicTemplate survives. Otherwise the flag is removed even if the scene
        // had no UI list, and the result is true only when a UI list was actually removed.
        if (getUITemplateMap() != null && !getUITemplateMap().isEmpty()) {
            getRequiredTemplateSet().remove(sceneName);
            return getUITemplateMap().remove(sceneName) != null;
        }
        return false;
    }

    /**
     * 移除所有注册的卡片
     */
    public static void unregisterAllTemplate() {

        // Empties both maps and the required set, so a later getTemplateMap returns only the
        // "xEngine_commit" entry.
        if (getUITemplateMap() != null && !getUITemplateMap().isEmpty()) {
            getUITemplateMap().clear();
        }
        if (logicTemplateMap != null && !getLogicTemplateMap().isEmpty()) {
            getLogicTemplateMap().clear();
        }

        if (requiredTemplateSet != null && !requiredTemplateSet.isEmpty()) {
            requiredTemplateSet.clear();
        }
    }



}
