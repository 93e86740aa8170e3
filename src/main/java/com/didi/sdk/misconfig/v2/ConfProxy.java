/*
 * A lazily bound singleton front for the home config. Each public method calls primary() for the
 * IPrimaryConf and forwards the call unchanged, returning whatever it returns. The only
 * implementation ever bound is MisConfigStore's instance, so every caller through this class reads
 * and changes the same store. Only part of IPrimaryConf is exposed here; its other methods are
 * reached only through the store itself.
 */
package com.didi.sdk.misconfig.v2;

import com.didi.sdk.home.model.TopBarData;
import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.misconfig.model.CountryInfo;
import com.didi.sdk.misconfig.model.HotInfo;
import com.didi.sdk.misconfig.store.ICityChangeListener;
import com.didi.sdk.misconfig.store.MisConfigStore;
import com.didi.sdk.misconfig.store.MisRequestParams;

/**
 * The one entry to the home config. It hands every call to the primary config, which is the
 * city config store.
 */
public class ConfProxy {

    /**
     * Created when the class loads, but it does not touch the store until the first forwarded
     * call.
     */
    private static final ConfProxy INSTANCE = new ConfProxy();

    /**
     * Null until the first call to primary(); no other code assigns it.
     */
    private IPrimaryConf primaryConf;

    private ConfProxy() {
    }

    public static ConfProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads making the first call at once still bind the field a single
     * time. After that, each call returns the same object.
     */
    private synchronized IPrimaryConf primary() {
        if (primaryConf == null) {
            primaryConf = MisConfigStore.getInstance();
        }
        return primaryConf;
    }

    public void updateConfigFromCache() {
        primary().updateConfigFromCache();
    }

    /**
     * Asynchronous: the answer arrives through the params' callback or an event, not as a return
     * value.
     */
    public void getConfigFromNet(MisRequestParams params) {
        primary().getConfigFromNet(params);
    }

    public void registerCityChangeListener(ICityChangeListener listener) {
        primary().registerCityChangeListener(listener);
    }

    public void unRegisterCityChangeListener(ICityChangeListener listener) {
        primary().unRegisterCityChangeListener(listener);
    }

    public int getCityId() {
        return primary().getCityId();
    }

    public CountryInfo getCountryInfo() {
        return primary().getCountryInfo();
    }

    public HotInfo getHotInfo() {
        return primary().getHotInfo();
    }

    public TopBarData getTopBarData() {
        return primary().getTopBarData();
    }

    public String getSelectedType() {
        return primary().getSelectedType();
    }

    public void setSelectedType(String selectedType) {
        primary().setSelectedType(selectedType);
    }

    public int getSelectedGroupId() {
        return primary().getSelectedGroupId();
    }

    /**
     * The selected group lives in the store, so a change made here is seen by every later
     * getSelectedGroupId or getSelectedType call on any caller.
     */
    public void setSelectGroup(CarGrop carGrop) {
        primary().setSelectGroup(carGrop);
    }

    public boolean isContainsGroupType(String groupType) {
        return primary().isContainsGroupType(groupType);
    }

    public CarGrop getGroupByType(String groupType) {
        return primary().getGroupByType(groupType);
    }

    public int getGroupIdByType(String groupType) {
        return primary().getGroupIdByType(groupType);
    }
}
