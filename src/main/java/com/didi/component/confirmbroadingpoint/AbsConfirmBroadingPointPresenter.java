package com.didi.component.confirmbroadingpoint;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.model.DepartureAddress;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.ResourcesHelper;
import com.quavaro.R;

/**
 * The boarding-point confirm panel of the confirm page. While the pin's point loads the confirm
 * button is off; once the point is named ("event_to_form_departure_load_success") the button is
 * on again and {@link #updateContent} chooses the panel's title and sub-title for it: the name
 * the server gave the point, notices in grey or highlighted, warnings in red.
 */
public abstract class AbsConfirmBroadingPointPresenter extends IPresenter<IConfirmBroadingPointView> {
    /** {@link #setSubTitle(String, int)} style: a notice the passenger should see (highlighted). */
    protected static final int SUB_TITLE_HIGHLIGHT = 1;

    /** The point under the pin, as the map last named it; null until then. */
    protected DepartureAddress mDepartureAddress;
    /** No point has been shown on the panel yet since the page opened. */
    protected boolean isFirstEnter = true;

    private final BaseEventPublisher.OnEventListener<LatLng> mLoadingListener =
            new BaseEventPublisher.OnEventListener<LatLng>() {
                @Override
                public void onEvent(String key, LatLng event) {
                    enableConfirm(false);
                }
            };

    private final BaseEventPublisher.OnEventListener<DepartureAddress> mLoadedListener =
            new BaseEventPublisher.OnEventListener<DepartureAddress>() {
                @Override
                public void onEvent(String key, DepartureAddress address) {
                    mDepartureAddress = address;
                    enableConfirm(true);
                    if (address != null && address.address != null) {
                        updateContent(true, address.address);
                    }
                }
            };

    public AbsConfirmBroadingPointPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        subscribe("event_to_form_departure_loading", mLoadingListener);
        subscribe("event_to_form_departure_load_success", mLoadedListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_to_form_departure_loading", mLoadingListener);
        unsubscribe("event_to_form_departure_load_success", mLoadedListener);
    }

    /**
     * The panel shows the point the pin stopped at (isStartDragging: it follows a move of the pin;
     * the base passes true for every named point). Subclasses set the texts first; afterwards the
     * point counts as shown.
     */
    protected void updateContent(boolean isStartDragging, Address address) {
        isFirstEnter = false;
    }

    /**
     * Titles the panel with the name the server gave the point; true when it gave one. With
     * useAddressName the address's own name is shown when the server gave none.
     */
    protected boolean setTitleFromServer(boolean useAddressName, Address address) {
        String name = mDepartureAddress == null ? null : mDepartureAddress.departureDisplayName;
        if (!TextUtils.isEmpty(name)) {
            setTitle(name);
            return true;
        }
        if (useAddressName && address != null && !TextUtils.isEmpty(address.displayName)) {
            setTitle(address.displayName);
        }
        return false;
    }

    /** The sub-title when the server named nothing: the default tip; else no sub-title. */
    protected void setDefaultSubTitle(double lat, double lng, boolean titleFromServer) {
        if (titleFromServer) {
            hideSubTitle();
        } else {
            setSubTitle(ResourcesHelper.getString(mContext, R.string.global_confirm_recommend_default_tips));
        }
    }

    /** The sub-title about recommended pick-up points: the tip when there are some, else none. */
    protected void setRecommendSubTitle(int pickUpPointSize) {
        if (pickUpPointSize > 0) {
            setSubTitle(ResourcesHelper.getString(mContext, R.string.global_confirm_recommend_default_tips));
        } else {
            hideSubTitle();
        }
    }

    protected void setTitle(String title) {
        if (mView != null) {
            mView.setTitle(title);
        }
    }

    /** A notice in grey. */
    protected void setSubTitle(String subTitle) {
        setSubTitle(subTitle, 0);
    }

    /** A notice; style {@link #SUB_TITLE_HIGHLIGHT} highlights it, any other shows it in grey. */
    protected void setSubTitle(String subTitle, int style) {
        showSubTitle(subTitle, ResourcesHelper.getColor(mContext,
                style == SUB_TITLE_HIGHLIGHT ? R.color.g_color_FF7226 : R.color.g_color_999999));
    }

    /** A warning in red (the point may not be used). */
    protected void setSubTitleWarning(String warning) {
        showSubTitle(warning, ResourcesHelper.getColor(mContext, R.color.alert_red));
    }

    private void showSubTitle(String text, int color) {
        if (mView != null) {
            mView.setSubTitle(text);
            mView.setSubTitleColor(color);
            mView.setSubTitleVisible(!TextUtils.isEmpty(text));
        }
    }

    protected void setSubTitleColor(int color) {
        if (mView != null) {
            mView.setSubTitleColor(color);
        }
    }

    protected void hideSubTitle() {
        if (mView != null) {
            mView.setSubTitleVisible(false);
        }
    }

    protected void enableConfirm(boolean enabled) {
        if (mView != null) {
            mView.setConfirmEnabled(enabled);
        }
    }

    /** The passenger confirmed the point; subclasses send the order. */
    public void onConfirmClicked() {
    }

    /** Tracks the confirmed point; the panels of the countries add what they track. */
    protected void trackSubmit() {
    }
}
