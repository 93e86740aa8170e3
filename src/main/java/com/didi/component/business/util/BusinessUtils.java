package com.didi.component.business.util;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.misconfig.model.CarInfo;
import com.didi.sdk.misconfig.model.CountryInfo;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.travel.psnger.model.response.CarOrder;

import java.util.List;

/**
 * Business values of the ride pages read from the business context and the mis configuration.
 */
public final class BusinessUtils {

    private BusinessUtils() {
    }

    /**
     * The business id of the group the context runs: the selected group's id when the context
     * is the selected group, otherwise the group's id by type; 0 when unknown.
     */
    public static int getCurrentBID(BusinessContext businessContext) {
        if (businessContext == null || businessContext.getBusinessGroupType() == null) {
            return 0;
        }
        String type = businessContext.getBusinessGroupType();
        if (type.equals(ConfProxy.getInstance().getSelectedType()) && ConfProxy.getInstance().getSelectedGroupId() > 0) {
            return ConfProxy.getInstance().getSelectedGroupId();
        }
        return ConfProxy.getInstance().getGroupIdByType(type);
    }

    public static CountryInfo getCountryInfo(BusinessContext businessContext) {
        if (businessContext != null && businessContext.getCountryInfo() != null) {
            return businessContext.getCountryInfo();
        }
        return ConfProxy.getInstance().getCountryInfo();
    }

    public static String getCountryIsoCode(BusinessContext businessContext) {
        CountryInfo info = getCountryInfo(businessContext);
        return info == null ? "" : info.getCountryIsoCode();
    }

    public static int getCurrentCityId(BusinessContext businessContext) {
        CountryInfo info = getCountryInfo(businessContext);
        return info == null ? ConfProxy.getInstance().getCityId() : info.getCityId();
    }

    /**
     * The order's combo type; with needCache and no order, the one the form was sent with.
     */
    public static int getCurrentComboType(CarOrder order, boolean needCache) {
        if (order != null) {
            return order.comboType;
        }
        return 0;
    }

    /** The cars the mis configuration lists for the business group of this type; null if none. */
    public static List<CarInfo> getConfCarInfoList(String groupType) {
        CarGrop group = ConfProxy.getInstance().getGroupByType(groupType);
        return group == null ? null : group.getCarInfo();
    }

    /**
     * The default car the mis configuration names for the business context's group (its default
     * index, else its first car); null when the group has none.
     */
    public static CarInfo getDefaultConfCarInfo(BusinessContext businessContext) {
        List<CarInfo> cars = businessContext == null ? null : getConfCarInfoList(businessContext.getBusinessGroupType());
        if (cars == null || cars.isEmpty()) {
            return null;
        }
        int index = ConfProxy.getInstance().getGroupByType(businessContext.getBusinessGroupType()).getDefaultCarIndex();
        return index >= 0 && index < cars.size() ? cars.get(index) : cars.get(0);
    }

    /**
     * The configured car of the business context's group with this business id, car level, combo
     * type and carpool scene; null when none matches.
     */
    public static CarInfo getCarInfo(com.didi.sdk.app.BusinessContext bizCtx, int bid, int carLevel, int comboType,
                                     int carpoolOrderScene) {
        List<CarInfo> cars = bizCtx == null ? null : getConfCarInfoList(bizCtx.getBusinessGroupType());
        if (cars == null) {
            return null;
        }
        for (CarInfo car : cars) {
            if (car != null && car.getBusinessNumId() == bid && car.getCarLevel() == carLevel
                    && car.getComboType() == comboType && car.getCarpoolOrderScene() == carpoolOrderScene) {
                return car;
            }
        }
        return null;
    }

    /**
     * The configuration has no usable car for the business of the context (the city is not open
     * for it); true without a context.
     */
    public static boolean isMisInvalid(BusinessContext businessContext) {
        if (businessContext == null) {
            return true;
        }
        List<CarInfo> cars = getConfCarInfoList(businessContext.getBusinessGroupType());
        return cars == null || cars.isEmpty();
    }

    /**
     * The ride service of the context's group is stopped in the city: its open status is neither
     * open (1) nor preheat (0).
     */
    public static boolean isStopService(BusinessContext businessContext) {
        if (businessContext == null || businessContext.getBusinessGroupType() == null) {
            return false;
        }
        com.didi.sdk.misconfig.model.CarGrop group = ConfProxy.getInstance().getGroupByType(businessContext.getBusinessGroupType());
        return group != null && group.getOpenStatus() != 1 && group.getOpenStatus() != 0;
    }
}
