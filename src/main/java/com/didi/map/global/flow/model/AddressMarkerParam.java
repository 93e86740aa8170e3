/*
 * Holds the label, map position, bitmap icon and anchor fractions for an address marker; the
 * constructor turns the given drawable into a bitmap once, when the object is built.
 */
package com.didi.map.global.flow.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.ImageUtil;

public class AddressMarkerParam {
    public String name;
    public LatLng position;
    public Bitmap icon;
    //锚点
    public float anchorU,anchorV;

    public AddressMarkerParam(String name, LatLng position, Drawable drawable,
                              float anchorU, float anchorV) {
        this.name = name;
        this.position = position;
        this.icon = ImageUtil.Drawable2Bitmap(drawable);
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }


}
