package com.didi.component.core;

import android.app.Activity;
import android.os.Bundle;

import com.didi.sdk.app.BusinessContext;

/**
 * What a component is built with: the business context, the page (and scene) it is placed on,
 * the product's component set (psid) and version, the user role (0 passenger, 1 driver), the
 * business id and the extras the page passed.
 */
public class ComponentParams {

    public BusinessContext bizCtx;
    public int pageID;
    public int scene;
    public String psid;
    public int versionCode;
    public int role;
    public int bid;
    public String type;
    public Bundle extras;
    /** The page (fragment) the component is placed on; null for components made without one. */
    private androidx.fragment.app.Fragment fragment;

    public static ComponentParams from(BusinessContext bizCtx, int pageID, Bundle extras) {
        ComponentParams params = new ComponentParams();
        params.bizCtx = bizCtx;
        params.pageID = pageID;
        params.scene = pageID;
        params.extras = extras != null ? extras : new Bundle();
        return params;
    }

    public ComponentParams copy() {
        ComponentParams params = new ComponentParams();
        params.bizCtx = bizCtx;
        params.pageID = pageID;
        params.scene = scene;
        params.psid = psid;
        params.versionCode = versionCode;
        params.role = role;
        params.bid = bid;
        params.type = type;
        params.extras = extras != null ? new Bundle(extras) : new Bundle();
        params.fragment = fragment;
        return params;
    }

    public Activity getActivity() {
        // Without a business context (a page in an activity of its own, like the vamos picker) the
        // page's activity.
        if (bizCtx == null) {
            return fragment == null ? null : fragment.getActivity();
        }
        return (Activity) bizCtx.getContext();
    }

    /** The page's map, from the business context's map view; null before the map exists. */
    public com.didi.common.map.Map getMap() {
        if (bizCtx == null || bizCtx.getMapFlowView() == null || bizCtx.getMapFlowView().getMapView() == null) {
            return null;
        }
        return bizCtx.getMapFlowView().getMapView().getMap();
    }

    public androidx.fragment.app.Fragment getFragment() {
        return fragment;
    }

    public void setFragment(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
    }

    public Object getExtra(String key) {
        return extras == null ? null : extras.get(key);
    }
}
