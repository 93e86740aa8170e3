package com.didi.addressnew;

import android.app.Activity;
import android.content.Context;

import com.didi.address.AddressException;
import com.didi.address.GlobalSugCallback;
import com.didi.map.global.flow.scene.order.sug.SugPageSceneParam;
import com.didi.map.global.flow.scene.sugpage.GlobalSugActivity;
import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.sdk.poibase.AddressParam;

/**
 * Makes the address API that opens the suggestion page as its own screen (GlobalSugActivity), with
 * the departure pin shown and no recommended points or fences. That screen closes with the page
 * (after a pick, Cancel or back) and tells the caller that the suggestion session is over.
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
                GlobalSugActivity.open(activity, param, scene, callback);
            }
        };
    }
}
