package com.didi.map.global.flow.scene.order.serving.param;

import com.didi.map.global.component.slideCars.model.ICarBitmapDescriptor;
import com.didi.map.global.flow.model.StartEndMarkerModel;

import java.util.List;

/**
 * What the in-service car display is built from; the pickup scene only carries it through to the
 * serving controller.
 */
public class ServingParam {
    public OrderParams orderParams;
    public boolean bReadOnly;
    /** Start (pick-up) and end of the order, with their icons. */
    public StartEndMarkerModel startEndMarkerModel;
    public ClientParams clientParams;
    public PassPointParams passPointParams;
    public OdPointParams mOdPointParams;
    /** The car's icon, and its 3D model pictures. */
    public ICarBitmapDescriptor bitmap;
    public List<String> carIcons;
}
