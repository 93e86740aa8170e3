// Stand-in for the maker's safety-toolkit SDK: the emergency number of the country the user is in (a small table; 911 elsewhere).
package com.didi.safetoolkit.business.emergency;

import com.didi.sdk.nation.NationTypeUtil;

public final class SfEmergencyNumHelper {
    private SfEmergencyNumHelper() {
    }

    public static String getEmergencyCallNum() {
        String country = NationTypeUtil.getNationComponentData().getLocCountry();
        if ("BR".equalsIgnoreCase(country)) {
            return "190";
        }
        if ("JP".equalsIgnoreCase(country)) {
            return "110";
        }
        if ("AU".equalsIgnoreCase(country)) {
            return "000";
        }
        return "911";
    }
}
