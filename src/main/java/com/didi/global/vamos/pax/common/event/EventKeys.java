package com.didi.global.vamos.pax.common.event;

/** 事件的key */
public class EventKeys {
    /** VAS 路由跳转 */
    public static final String KEY_ROUTER_TO_SCENE = "key_vamos_switch_vamos_router_to_scene";
}
