package com.didi.map.global.flow.scene.vamos.confirm.geton;

import com.didi.common.map.model.Padding;
import com.didi.map.global.flow.scene.ISceneController;

/**
 * What the carpool confirm page holds of the pick-up point scene.
 */
public interface IVamosConfirmGetOnController extends ISceneController {

    /** The padding the pin's best view keeps free (panels over the map). */
    void setPadding(Padding padding);
}
