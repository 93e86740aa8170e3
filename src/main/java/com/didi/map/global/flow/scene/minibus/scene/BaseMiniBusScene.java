/*
 * Base class for minibus page scenes. It adds two helpers to PageScene: one turns a
 * CommonMarkerParam into a MarkerModel, the other builds a standard map padding.
 */
package com.didi.map.global.flow.scene.minibus.scene;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.DisplayUtils;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.component.markers.view.MarkerModel;
import com.didi.map.global.flow.scene.PageScene;
import com.didi.map.global.flow.scene.PageSceneParam;
import com.didi.map.global.flow.scene.minibus.param.CommonMarkerParam;

public abstract class BaseMiniBusScene<P extends PageSceneParam> extends PageScene<P> {

    public BaseMiniBusScene(P param, MapViewHolder viewHolder) {
        super(param, viewHolder);
    }

    /**
     * CommonMarkerParam 转 MarkerModel
     */
    protected MarkerModel paramConvertToMarkerModel(CommonMarkerParam param) {
        // A null input gives a null result, so callers must handle null.
        if (param == null ){
            return null;
        }
        MarkerModel markerModel = new MarkerModel();
        // The model gets a new LatLng built from the latitude and longitude, not the param's own
        // instance. A null point leaves the model's point unset.
        if (param.getPoint() != null) {
            markerModel.setPoint(
                    new LatLng(param.getPoint().latitude, param.getPoint().longitude));
        }
        markerModel.setAnchorU(param.getAnchorU());
        markerModel.setAnchorV(param.getAnchorV());
        markerModel.setMarkerIcon(param.getMarkerIcon());
        markerModel.setId(param.getId());
        // The zIndex derived from the marker id becomes the model's Z order, which keeps the
        // ordering, for example pickup 198 above start 98.
        markerModel.setZOrder(param.getZIndex());
        return markerModel;
    }


    /**
     * Converts 10 dp for left and right and 4 dp for bottom into pixels using the scene's context,
     * with a top of 0.
     */
    protected Padding getDefaultPadding() {
        int paddingLeft = DisplayUtils.dp2px(getContext(), 10f);
        int paddingRight = DisplayUtils.dp2px(getContext(), 10f);
        int paddingBottom = DisplayUtils.dp2px(getContext(), 4f);

        return new Padding(paddingLeft, 0, paddingRight, paddingBottom);
    }

}
