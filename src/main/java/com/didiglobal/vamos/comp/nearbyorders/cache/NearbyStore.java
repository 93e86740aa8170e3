/*
 * Holds the nearby-orders region and sort choice as four strings in one shared object reached
 * through getInstance. setRegionAndSort replaces all four together and clearAll nulls all four, so
 * every getter returns null before the first set and after a clear.
 */
package com.didiglobal.vamos.comp.nearbyorders.cache;

import com.didi.sdk.util.SingletonHolder;

public class NearbyStore {

    private NearbyStore() {
    }

    public static NearbyStore getInstance() {
        // The private constructor leaves this SingletonHolder lookup as the only way to obtain an
        // instance.
        return SingletonHolder.getInstance(NearbyStore.class);
    }

    private String regionId;
    private String regionName;

    private String sortType;
    private String sortName;

    public void setRegionAndSort(String regionId, String regionName, String sortType, String sortName) {
        this.regionId = regionId;
        this.regionName = regionName;
        this.sortType = sortType;
        this.sortName = sortName;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getSortType() {
        return sortType;
    }

    public String getSortName() {
        return sortName;
    }

    public void clearAll(){
        regionId = null;
        regionName = null;
        sortName = null;
        sortType = null;
    }
}
