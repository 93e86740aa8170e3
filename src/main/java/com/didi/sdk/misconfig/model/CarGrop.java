package com.didi.sdk.misconfig.model;

import java.util.List;

/**
 * A business group of the city config, shown as one tab of the home top bar. The group type
 * ("ride", "vamos", ...) picks the business loaded on the home screen.
 */
public class CarGrop {

    private int groupId;

    private String groupType;

    private String name;

    /**
     * 1 open, 0 preheat (announced but not yet open).
     */
    private int openStatus;

    private int defaultCarIndex;

    private List<CarInfo> carInfo;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getName() {
        return name;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public int getDefaultCarIndex() {
        return defaultCarIndex;
    }

    public List<CarInfo> getCarInfo() {
        return carInfo;
    }
}
