/*
 * Receives the map line once a fetched trajectory has been drawn.
 */
package com.didi.map.google;

import com.didi.common.map.model.Line;

public interface OnAddLineCallback {

    void onAddLine(Line line);
}
