/*
 * Reports the RecPoint whose marker display was attempted and whether it succeeded; the default
 * does nothing.
 */
package com.didi.map.global.component.markers.view.recmarker;

import com.didi.map.global.component.markers.view.recmarker.model.RecPoint;

public interface RecMarkerCallback {
    default void onRecMarkerShow(RecPoint recPoint, boolean isSuccess) {
    }
}
