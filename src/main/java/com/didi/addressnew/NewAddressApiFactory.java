package com.didi.addressnew;

import android.app.Activity;
import android.content.Context;

import com.didi.address.AddressException;
import com.didi.address.AddressResult;
import com.didi.address.GlobalSugCallback;
import com.didi.map.global.flow.scene.order.sug.SugPageSceneParam;
import com.didi.map.global.flow.scene.sugpage.GlobalSugActivity;
import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.sdk.address.address.entity.Address;
import com.sdk.poibase.AddressParam;

/**
 * Makes the address API that opens the suggestion page as its own screen (GlobalSugActivity), with
 * the departure pin shown and no recommended points or fences. That screen closes with the page
 * (after a pick, Cancel or back), and the caller is then told that the suggestion session is over.
 */
public final class NewAddressApiFactory {
    private NewAddressApiFactory() {
    }

    public static IDidiAddressApi createDidiAddress(Context context) {
        return new IDidiAddressApi() {
            @Override
            public void startSugActivity(Activity activity, AddressParam param, GlobalSugCallback callback)
                    throws AddressException {
                if (activity == null || param == null) {
                    throw new AddressException("no page or parameters for the suggestion page");
                }
                SugPageSceneParam scene = new SugPageSceneParam();
                scene.pin = new IDeparturePinInfo() {
                    public boolean getPinVisible() { return true; }
                    public boolean getRecommendVisible() { return false; }
                    public boolean getFenceVisible() { return false; }
                    public long getDepartureTime() { return 0; }
                };
                GlobalSugActivity.open(activity, param, scene, callback == null ? null : sessionOf(callback));
            }
        };
    }

    /** The caller's callback, told besides that the session closed when the page left its screen. */
    private static GlobalSugCallback sessionOf(final GlobalSugCallback callback) {
        return new GlobalSugCallback() {
            @Override
            public void onEnterWayPoint(Address start, Address end) {
                callback.onEnterWayPoint(start, end);
            }

            @Override
            public void onStartEndAddressChanged(Address start, Address end) {
                callback.onStartEndAddressChanged(start, end);
            }

            @Override
            public void onCloseButtonClick() {
                callback.onCloseButtonClick();
            }

            @Override
            public void setResult(AddressResult result) {
                callback.setResult(result);
            }

            @Override
            public void onAttach(int containerId) {
                callback.onAttach(containerId);
            }

            @Override
            public void onDetach(int containerId) {
                callback.onDetach(containerId);
                callback.onSugSessionClosed();
            }
        };
    }
}
