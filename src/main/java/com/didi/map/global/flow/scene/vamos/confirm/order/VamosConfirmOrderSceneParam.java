package com.didi.map.global.flow.scene.vamos.confirm.order;

import com.didi.map.global.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.global.flow.scene.vamos.BaseVamosPageSceneParam;

/**
 * Parameters of the carpool confirm scene.
 */
public class VamosConfirmOrderSceneParam extends BaseVamosPageSceneParam {
    public OrderConfirmSceneParam.StartEndInfo startInfo;
    public OrderConfirmSceneParam.StartEndInfo endInfo;
    /** Whether the line from the start to the end is drawn. */
    public boolean isDrawLine;
}
