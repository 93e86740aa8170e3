/*
 * Reads three integer settings for the start-point experiment from an Apollo toggle and keeps them
 * in public mutable fields. If the toggle is missing or not allowed, or if it has no experiment,
 * every field stays 0. Each of the three outcomes is logged.
 */
package com.didi.address.util

import com.didi.common.map.util.DLog
import com.didichuxing.apollo.sdk.Apollo

object StartPointFillApollo{


    var api_type = 0
    var name_dispaly_style = 0
    var loc_display = 0

    /**
     * This runs once, on first access to the object, so later toggle changes are not read again.
     */
    init {
        var toggle = Apollo.getToggle("global_startpoint_estimateprice_global_union_ab")
        if (toggle != null && toggle.allow()) {
            var experiment = toggle.getExperiment()
            if (experiment != null) {
                var _api_type = experiment.getParam("api_type", 0)
                api_type = _api_type
                var _name_dispaly_style = experiment.getParam("name_dispaly_style", 0)
                name_dispaly_style = _name_dispaly_style
                var _loc_display = experiment.getParam("loc_display", 0)
                loc_display = _loc_display

                DLog.d("ccc" , "进入阿波罗分组：global_startpoint_estimateprice_global_union_ab，api_type="+
                +api_type+",name_dispaly_style="+name_dispaly_style+",loc_display="+loc_display)

            }else{
                DLog.d("ccc" , "进入阿波罗分组：global_startpoint_estimateprice_global_union_ab,但是无法取得参数")
            }

        }else{
            DLog.d("ccc" , "未进入阿波罗分组：global_startpoint_estimateprice_global_union_ab")
        }
    }

}
