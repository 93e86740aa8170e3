package com.didi.map.global.component.markers.view.recmarker.view;

import com.didi.map.global.component.markers.view.recmarker.model.RecPoint;

/**
 * Told which recommended pick-up point's marker was tapped.
 */
public interface OnRecMarkClickListener {
    void onRecMarkClick(RecPoint point);
}
