/*
 * Process-wide holder for one ITravelParam. Only the first setsTravelParam call takes effect, even
 * if it passes null, and getTravelParam returns null until that call.
 */
package com.didiglobal.oasis.travel.base;

public class TravelParamWrapper {


    private static ITravelParam sTravelParam;
    private static boolean sHasInit;

    public static ITravelParam getTravelParam() {
        return sTravelParam;
    }

    public static void setsTravelParam(ITravelParam mTravelParam) {
        if (!sHasInit) {
            TravelParamWrapper.sTravelParam = mTravelParam;
            sHasInit = true;
        }
    }
}
