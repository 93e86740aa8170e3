package com.didi.map.global.flow.scene.order.serving;

import com.didi.map.global.flow.model.EtaEda;

/**
 * Told each time a scene works out the time and distance still to go.
 */
public interface IEtaEdaCallback {
    void onEtaEdaChanged(EtaEda etaEda);
}
