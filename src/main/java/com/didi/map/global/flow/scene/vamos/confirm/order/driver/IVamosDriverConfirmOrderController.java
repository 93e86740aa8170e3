package com.didi.map.global.flow.scene.vamos.confirm.order.driver;

import com.didi.map.global.flow.scene.vamos.confirm.order.IVamosConfirmOrderController;

/**
 * What the driver's carpool confirm page holds of its scene.
 */
public interface IVamosDriverConfirmOrderController extends IVamosConfirmOrderController {
}
