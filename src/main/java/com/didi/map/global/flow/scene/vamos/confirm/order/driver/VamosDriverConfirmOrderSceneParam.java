package com.didi.map.global.flow.scene.vamos.confirm.order.driver;

import com.didi.map.global.flow.scene.vamos.confirm.order.VamosConfirmOrderSceneParam;

/**
 * Parameters of the driver's carpool confirm scene.
 */
public class VamosDriverConfirmOrderSceneParam extends VamosConfirmOrderSceneParam {
}
