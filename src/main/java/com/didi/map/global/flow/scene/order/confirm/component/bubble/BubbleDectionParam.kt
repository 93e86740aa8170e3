/*
 * Mutable holder for bubble placement: route endpoints, default line, middle points, map context
 * and candidate marker sizes go in, and bubbleSize holds the result. Every field starts null.
 */
package com.didi.map.global.flow.scene.order.confirm.component.bubble

import android.content.Context
import com.didi.common.map.Map
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker.MarkerSize

class BubbleDectionParam {
    var start: LatLng? = null
    var end: LatLng? = null
    var defaultLine: List<LatLng>? = null

    //dec offset
    var defaultMiddle: LatLng? = null

    //gat views
    var context: Context? = null
    var map: Map? = null
    var optionMiddle: LatLng? = null
    var markerSizes: List<MarkerSize>? = null

    // result
    var bubbleSize: MarkerSize? = null
}
