package com.didi.map.global.flow.scene.order.serving;

import com.didi.map.global.sctx.model.SecRouteInfoEx;

/** Told when the second route to a recommended pick-up point is shown (true) or gone (false). */
public interface ISecRouteInfoCallback {
    void showSecRouteInfoCallback(SecRouteInfoEx info, boolean show);
}
