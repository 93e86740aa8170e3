/*
 * Scene parameters carrying a travel id and the actor getter that scenes read the role from.
 */
package com.didi.map.global.flow.scene.vamos;

import com.didi.map.global.flow.scene.PageSceneParam;

/**
 * 拼车场景参数类的基类
 */
public class BaseVamosPageSceneParam extends PageSceneParam {

    /**
     * 拼车单号
     */
    public String travelId = "";

    public IActorGetter actor;
}
