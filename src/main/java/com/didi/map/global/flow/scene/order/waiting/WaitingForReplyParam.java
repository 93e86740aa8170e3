package com.didi.map.global.flow.scene.order.waiting;

import com.didi.map.global.flow.model.AddressMarkerParam;
import com.didi.map.global.flow.scene.PageSceneParam;
import com.didi.map.global.flow.scene.global.IMapChangeListener;

/**
 * Input of the waiting-for-a-driver scene: the pick-up pin, its scale, the colour of the walking
 * line from the user to the pick-up point and whether that line is drawn.
 */
public class WaitingForReplyParam extends PageSceneParam {

    public final AddressMarkerParam startMarkerParam;
    /** 1 keeps the pin's icon as given. */
    public final float markerScale;
    public final int walkLineColor;
    public final boolean showWalkLine;

    public WaitingForReplyParam(AddressMarkerParam startMarkerParam, float markerScale, int walkLineColor,
                                boolean showWalkLine, IMapChangeListener mapChangeListener) {
        this.startMarkerParam = startMarkerParam;
        this.markerScale = markerScale;
        this.walkLineColor = walkLineColor;
        this.showWalkLine = showWalkLine;
        this.mapChangeListener = mapChangeListener;
    }
}
