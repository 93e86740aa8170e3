/*
 * Holds what one business group shares with the home screen: the country configuration, the map
 * flow view, a recommended-point style made on first use, and where the configuration came from.
 * Title-bar calls go to the delegate that BusinessContextHelper sets, and do nothing until it is
 * set. The business bar is looked up by id in the attached activity on every call, so its methods
 * do nothing to a view when the context is not an activity or the view is absent.
 */
package com.didi.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.map.global.flow.MapFlowView;
import com.didi.sdk.home.bizbar.BizNavBarEvent;
import com.didi.sdk.map.mappoiselect.extra.ReCommendPointStyle;
import com.didi.sdk.misconfig.model.CountryInfo;
import com.quavaro.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The context one business group runs in on the home screen: its country configuration, the
 * shared map flow view and the home title bar.
 */
public class BusinessContext extends BaseBusinessContext {

    private CountryInfo countryInfo;

    private MapFlowView mapFlowView;

    /**
     * Set only by the helper when it creates this context; null before that.
     */
    private ITitleBarDelegate titleBar;

    /**
     * Set by the helper to its own navigation when it creates this context.
     */
    private INavigation navigation;

    private ReCommendPointStyle reCommendPointStyle;

    /** Where the city's business configuration came from: 0 the MIS request, 1 the address (sug). */
    private int misDataFrom;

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

    void setNavigation(INavigation navigation) {
        this.navigation = navigation;
    }

    public INavigation getNavigation() {
        return navigation;
    }

    public ReCommendPointStyle getReCommendPointStyle() {
        // Made on first use; setting null makes the next call create a new default style.
        if (reCommendPointStyle == null) {
            reCommendPointStyle = new ReCommendPointStyle();
        }
        return reCommendPointStyle;
    }

    public void setReCommendPointStyle(ReCommendPointStyle style) {
        reCommendPointStyle = style;
    }

    public int getMisDataFrom() {
        return misDataFrom;
    }

    public void setMisDataFrom(int misDataFrom) {
        this.misDataFrom = misDataFrom;
    }

    /** The business bar: the row of business tabs in the home title bar. */
    private View bizBar() {
        Context context = getContext();
        // Not cached: null when the context is not an activity or has no such view.
        return context instanceof Activity
                ? ((Activity) context).findViewById(R.id.title_bar_enter_container) : null;
    }

    public void showBizBar() {
        View bar = bizBar();
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
        // The event is posted even when no bar view was found; the height is then 0, and for a
        // found bar it is the last laid-out height, so 0 before its first layout.
        EventBus.getDefault().post(new BizNavBarEvent(BizNavBarEvent.STATE_SHOW, getBizBarHeight()));
    }

    public void hideBizBar() {
        View bar = bizBar();
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        // A hide always reports height 0, whether or not the view was found.
        EventBus.getDefault().post(new BizNavBarEvent(BizNavBarEvent.STATE_HIDE, 0));
    }

    /** Height of the shown business bar in pixels; 0 when it is hidden. */
    public int getBizBarHeight() {
        View bar = bizBar();
        // Example: a visible bar laid out at 48 px gives 48; a GONE or INVISIBLE bar gives 0.
        return bar == null || bar.getVisibility() != View.VISIBLE ? 0 : bar.getHeight();
    }

    public void setBizBarBackgroundColor(int color) {
        View bar = bizBar();
        if (bar != null) {
            bar.setBackgroundColor(color);
        }
    }

    /** The divider under the business bar is its elevation shadow. */
    public void showBizBarDivider() {
        View bar = bizBar();
        if (bar != null) {
            // An elevation of one dp in pixels, such as 3.0 on a screen of density 3, draws the
            // shadow that serves as the divider.
            bar.setElevation(bar.getResources().getDisplayMetrics().density);
        }
    }

    public void hideBizBarDivider() {
        View bar = bizBar();
        if (bar != null) {
            // Zero elevation draws no shadow, so the divider disappears.
            bar.setElevation(0);
        }
    }
}
