/*
 * Plain holder of public fields for a RecMarker controller: the points to mark, a pinned point,
 * normal and selected icons, clickability, and the show and click callbacks.
 */
package com.didi.map.global.component.markers.view.recmarker;

import android.graphics.Bitmap;

import com.didi.map.global.component.markers.view.recmarker.model.RecPoint;
import com.didi.map.global.component.markers.view.recmarker.view.OnRecMarkClickListener;

import java.util.List;

public class RecMarkerControllerParam {
    public RecMarkerCallback markerCallback;
    public List<RecPoint> list;
    public RecPoint pinedPoint;
    public boolean isClickable;
    public Bitmap icon;
    public Bitmap selectedIcon;
    public OnRecMarkClickListener markerClickListener;
}
