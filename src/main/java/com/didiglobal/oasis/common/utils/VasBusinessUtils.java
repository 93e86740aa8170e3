/*
 * Resolves the current business id, car level and country for the ride flow, caching the id in a
 * static field once a non-zero value is found. getCurrentBID reads the id either from VasConf or
 * from the first car of the "vamos" group, depending on NewUISwitchUtils. setCurBid pushes the id
 * into PaxEnvironment and SafeToolKit. Callers without a BusinessContext go through
 * getCurrentProductId, which uses the manager's current context.
 */
package com.didiglobal.oasis.common.utils;

import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.safetoolkit.business.sdk.SafeToolKit;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.BusinessContextManager;
import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.misconfig.model.CarInfo;
import com.didi.sdk.misconfig.model.CountryInfo;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didiglobal.oasis.common.conf.VasConf;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;

import java.util.List;

public class VasBusinessUtils {

    /**
     * Cached business id, where 0 means not yet resolved, so lookups repeat on each call until a
     * non-zero id turns up.
     */
    private static int sCurBid = 0;

    public static CarInfo getCurrentCarInfo(BusinessContext businessContext) {
        if (businessContext == null) {
            return null;
        }
        // The context is only null-checked here; the car group is looked up globally by type and
        // its first car is returned.
        CarGrop carGroup = ConfProxy.getInstance().getGroupByType("vamos");
        if (carGroup != null) {
            List<CarInfo> carLists = carGroup.getCarInfo();
            if (carLists != null && carLists.size() > 0) {
                return carLists.get(0);
            }

        }
        return null;
    }

    public static void setCurBid(int boId) {
        sCurBid = boId;
        PaxEnvironment.getInstance().setProductId(String.valueOf(boId));

        //SafeToolKit set product and business
        SafeToolKit.getIns().setProductId(boId);
        SafeToolKit.getIns().setBusinessType("vamos");
    }

    public static int getCurrentBID(BusinessContext businessContext) {
        // Once cached, the id is returned without reading config again, even if that config later
        // changes.
        if (sCurBid == 0) {
            int boId = 0;
            if (NewUISwitchUtils.isNewOneConf()) {
                boId = VasConf.getInstance().getBusinessNumId();
            } else {
                CarInfo carInfo = getCurrentCarInfo(businessContext);
                boId = carInfo != null ? carInfo.getBusinessNumId() : 0;
            }
            // A zero result is not stored, so the next call retries. A non-zero one is cached and
            // also propagated to the map and safety SDKs.
            if (boId != 0) {
                setCurBid(boId);
            }
        }
        return sCurBid;
    }

    public static int getCurrentProductId() {
        return getCurrentBID(BusinessContextManager.getInstance().getCurBusinessContext());
    }

    /**
     * Unlike the id, the car level is not cached. The old-config path returns 0 when no car is
     * found.
     */
    public static int getCurrentCarLevel(BusinessContext businessContext) {
        if (NewUISwitchUtils.isNewOneConf()) {
            return VasConf.getInstance().getCarLevel();
        } else {
            CarInfo carInfo = getCurrentCarInfo(businessContext);
            return carInfo != null ? carInfo.getCarLevel() : 0;
        }
    }

    public static CountryInfo getCountryInfo(BusinessContext businessContext) {
        if (businessContext == null)
            return null;
        return businessContext.getCountryInfo();
    }

    public static String getCountryIsoCode(BusinessContext businessContext) {
        CountryInfo countryInfo = getCountryInfo(businessContext);
        String countryIsoCode = countryInfo != null ? countryInfo.getCountryIsoCode() : null;
        // A null context, null country info and null code all collapse to an empty string.
        return countryIsoCode == null ? "" :countryIsoCode;
    }

    public static String getProductId() {
        int boId = getCurrentProductId();
        return String.valueOf(boId);
    }

    public static boolean isCancelOrder(PsngerOrder order) {
        if (order == null) {
            return false;
        }
        int status = order.getStatus();
        // Only statuses 7 and 11 count here, and a null order is never treated as cancelled.
        return status == 7 || status == 11;
    }

}
