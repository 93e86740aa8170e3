package com.didi.map.global.flow.model;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.ImageUtil;
import com.didi.map.global.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.sdk.address.address.entity.Address;

/**
 * The start and the end pins of an order: where they are, their names and icons, and where the
 * icons sit on their points.
 */
public class StartEndMarkerModel {
    public LatLng start;
    public String startAddressName;
    /** The id of the pick-up place; empty when the order names none. */
    public String startPoiId = "";
    public Bitmap startIcon;
    public float sAnchorU = 0.5f;
    public float sAnchorV = 1.0f;

    public LatLng end;
    public String endAddressName;
    public Bitmap endIcon;
    public float eAnchorU = 0.5f;
    public float eAnchorV = 1.0f;

    public StartEndMarkerModel() {
    }

    public StartEndMarkerModel(LatLng start, String startAddressName, Bitmap startIcon, float sAnchorU, float sAnchorV,
                               LatLng end, String endAddressName, Bitmap endIcon, float eAnchorU, float eAnchorV) {
        this.start = start;
        this.startAddressName = startAddressName;
        this.startIcon = startIcon;
        this.sAnchorU = sAnchorU;
        this.sAnchorV = sAnchorV;
        this.end = end;
        this.endAddressName = endAddressName;
        this.endIcon = endIcon;
        this.eAnchorU = eAnchorU;
        this.eAnchorV = eAnchorV;
    }

    /** The pins of the confirm page's start and end; a name only where it is to be shown. */
    public StartEndMarkerModel(OrderConfirmSceneParam.StartEndInfo startInfo, OrderConfirmSceneParam.StartEndInfo endInfo) {
        if (startInfo != null) {
            Address a = startInfo.addressInfo;
            start = a == null ? null : new LatLng(a.latitude, a.longitude);
            startAddressName = a != null && startInfo.isShowAddressName ? a.getDisplayName() : null;
            startIcon = startInfo.markerIcon == null ? null : ImageUtil.drawableToBitmap(startInfo.markerIcon);
            sAnchorU = startInfo.anchorU;
            sAnchorV = startInfo.anchorV;
        }
        if (endInfo != null) {
            Address a = endInfo.addressInfo;
            end = a == null ? null : new LatLng(a.latitude, a.longitude);
            endAddressName = a != null && endInfo.isShowAddressName ? a.getDisplayName() : null;
            endIcon = endInfo.markerIcon == null ? null : ImageUtil.drawableToBitmap(endInfo.markerIcon);
            eAnchorU = endInfo.anchorU;
            eAnchorV = endInfo.anchorV;
        }
    }
}
