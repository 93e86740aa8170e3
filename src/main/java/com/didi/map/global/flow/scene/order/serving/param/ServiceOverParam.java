package com.didi.map.global.flow.scene.order.serving.param;

import android.graphics.drawable.Drawable;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.flow.scene.PageSceneParam;
import com.didi.map.global.flow.scene.global.IMapChangeListener;

/**
 * Parameters of the finished-order scene: the trip's start and end pins, whether the driven line
 * is shown, and the order it was.
 */
public class ServiceOverParam extends PageSceneParam {
    public final LatLng startPoint;
    public final String startName;
    public final Drawable startIcon;
    public final float startAnchorU;
    public final float startAnchorV;
    public final LatLng endPoint;
    public final String endName;
    public final Drawable endIcon;
    public final float endAnchorU;
    public final float endAnchorV;

    public long driverId;
    public int biztype;
    public long startTime;
    public long endTime;
    public String clientVersion;
    public String token;
    public String passengerPhoneNumber;
    public String imei;
    /** Whether the line of the trip is drawn (not for a cancelled order). */
    public boolean showRouteLine = true;
    public String orderId;
    /** 0 finished, 1 cancelled. */
    public int orderStatus;

    public ServiceOverParam(LatLng startPoint, String startName, Drawable startIcon, float startAnchorU, float startAnchorV,
                            LatLng endPoint, String endName, Drawable endIcon, float endAnchorU, float endAnchorV,
                            IMapChangeListener mapChangeListener) {
        this.startPoint = startPoint;
        this.startName = startName;
        this.startIcon = startIcon;
        this.startAnchorU = startAnchorU;
        this.startAnchorV = startAnchorV;
        this.endPoint = endPoint;
        this.endName = endName;
        this.endIcon = endIcon;
        this.endAnchorU = endAnchorU;
        this.endAnchorV = endAnchorV;
        this.mapChangeListener = mapChangeListener;
    }
}
