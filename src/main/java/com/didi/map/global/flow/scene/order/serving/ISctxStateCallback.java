package com.didi.map.global.flow.scene.order.serving;

import com.didi.map.sdk.nav.inertia.SctxStateInfo;

/**
 * Told how the share-trip drawing of the driver's way goes (moving, stopped, lost).
 */
public interface ISctxStateCallback {
    void onSctxStateUpdate(SctxStateInfo info);
}
