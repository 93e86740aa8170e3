package com.didi.address;

import androidx.fragment.app.FragmentActivity;

import com.didi.address.framework.fragmentmarket.animator.ISwitchAnimator;
import com.didi.address.model.IWayPointsPostCallback;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.WayPoint;

import java.util.List;

/**
 * Events of the suggestion page to its host; every event is optional.
 */
public abstract class GlobalSugCallback {

    public void onStartEndAddressChanged(Address start, Address end) {
    }

    public void onSubmitWayPoints(FragmentActivity activity, List<WayPoint> wayPoints, List<WayPoint> changed,
                                  IWayPointsPostCallback callback) {
    }

    public void onEnterWayPoint(Address start, Address end) {
    }

    /** The page's close button was pressed; the page is gone. */
    public void onCloseButtonClick() {
    }

    /** Answers true to keep the page open when its close button is pressed. */
    public boolean onCloseButtonIntercept() {
        return false;
    }

    /** An address was chosen; the page closes. */
    public void setResult(AddressResult result) {
    }

    /** The page was added to the container with this id. */
    public void onAttach(int containerId) {
    }

    /** The page was removed from the container with this id. */
    public void onDetach(int containerId) {
    }

    public void onStartChoosen(Address start) {
    }

    public void onSugSessionClosed() {
    }

    public ISwitchAnimator getSwitchAnimator() {
        return null;
    }

    public SugBuild getSugBuild() {
        return null;
    }

    public void onOpenWebUrl(String url) {
    }

    public void onCancelButtonPressed() {
    }
}
