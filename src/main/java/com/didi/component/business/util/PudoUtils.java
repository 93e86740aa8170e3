/*
 * Checks that an airport pickup model holds at least one result whose first entry has at least one
 * pick point. Each null or empty level is tested in order, so a true result lets callers read
 * result.get(0).pickPoints.get(0) directly.
 */
package com.didi.component.business.util;

import com.didi.map.global.model.AirPortPickUpModel;

public class PudoUtils {
    public static boolean validateAirPortPickUpModel(AirPortPickUpModel airPortPickUpModel) {
        return airPortPickUpModel != null && airPortPickUpModel.result != null &&
                airPortPickUpModel.result.size() > 0 && airPortPickUpModel.result.get(0)
                .pickPoints != null &&
                airPortPickUpModel.result.get(0).pickPoints.size() > 0;
    }
}
