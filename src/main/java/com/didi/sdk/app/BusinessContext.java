package com.didi.sdk.app;

import com.didi.map.global.flow.MapFlowView;
import com.didi.sdk.misconfig.model.CountryInfo;

/**
 * The context one business group runs in on the home screen: its country configuration, the
 * shared map flow view and the home title bar.
 */
public class BusinessContext extends BaseBusinessContext {

    private CountryInfo countryInfo;

    private MapFlowView mapFlowView;

    private ITitleBarDelegate titleBar;

    void setTitleBar(ITitleBarDelegate titleBar) {
        this.titleBar = titleBar;
    }

    public CountryInfo getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(CountryInfo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public MapFlowView getMapFlowView() {
        return mapFlowView;
    }

    public void setMapFlowView(MapFlowView mapFlowView) {
        this.mapFlowView = mapFlowView;
    }

    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.hideTitleBar();
        }
    }

    public void restoreTitleBar() {
        if (titleBar != null) {
            titleBar.restoreTitleBar();
        }
    }

    public void hideTitleBarRightBtn() {
        if (titleBar != null) {
            titleBar.hideTitleBarRightBtn();
        }
    }
}
