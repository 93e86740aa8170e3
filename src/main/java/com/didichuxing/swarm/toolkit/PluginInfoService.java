package com.didichuxing.swarm.toolkit;

import java.util.List;

/**
 * Defines a service to distribute plugin information.
 *
 */
public interface PluginInfoService {

    List<PluginInfo> getPluginInfo();


    /**
     * 插件信息，目前包含插件包名和插件版本两个字段
     */
    class PluginInfo {
        /**
         * Both fields are public Strings and stay null when not set.
         */
        public String packageName;
        public String version;
    }
}
