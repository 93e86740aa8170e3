/*
 * The contract the config proxy forwards to, implemented by MisConfigStore. It fills the config
 * from cache or network, tells listeners when the fetched city changes, and answers reads about
 * the country, the top bar's car groups and the current selection.
 */
package com.didi.sdk.misconfig.v2;

import android.util.Pair;

import com.didi.sdk.home.model.TopBarData;
import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.misconfig.model.CountryInfo;
import com.didi.sdk.misconfig.model.HotInfo;
import com.didi.sdk.misconfig.store.ICityChangeListener;
import com.didi.sdk.misconfig.store.MisRequestParams;

/**
 * The home config: the city's car groups (top bar), the selected group, country and hot label.
 */
public interface IPrimaryConf {

    /**
     * Loads the stored config without a network request.
     */
    void updateConfigFromCache();

    void getConfigFromNet(MisRequestParams params);

    void registerCityChangeListener(ICityChangeListener listener);

    void unRegisterCityChangeListener(ICityChangeListener listener);

    int getCityId();

    CountryInfo getCountryInfo();

    String getCountryIsoCode();

    HotInfo getHotInfo();

    String getH5Link(String key);

    TopBarData getTopBarData();

    String getDefaultSelectedType();

    int getDefaultGroupId();

    String getSelectedType();

    void setSelectedType(String selectedType);

    int getSelectedGroupId();

    void setSelectGroup(CarGrop carGrop);

    /**
     * Returns two integers as a Pair; the interface does not name their roles.
     */
    Pair<Integer, Integer> getSelectGroupId();

    boolean isContainsGroupType(String groupType);

    CarGrop getGroupByType(String groupType);

    int getGroupIdByType(String groupType);

    String getGroupIdArrayString();
}
