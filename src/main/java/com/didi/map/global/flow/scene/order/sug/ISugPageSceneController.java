/*
 * Contract for the address-suggestion page scene, extending the generic scene controller. Callers
 * open the suggestion activity, or a POI selector from an Activity or a Fragment with a request
 * code. Each launch reports back through the given GlobalSugCallback, and either selector overload
 * may throw AddressException.
 */
package com.didi.map.global.flow.scene.order.sug;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.didi.address.AddressException;
import com.didi.address.GlobalSugCallback;
import com.didi.addressold.util.FireBaseEventTrackListener;
import com.didi.map.global.flow.scene.ISceneController;
import com.sdk.poibase.AddressParam;

public interface ISugPageSceneController extends ISceneController {
    void closeSugSession();

    void enableCloseSugFragment(boolean enabled);

    boolean onBackPressed();

    void setFireBaseTrackEventListener(FireBaseEventTrackListener fireBaseEventTrackListener);

    void startGlobalSugActivity(Context context, AddressParam addressParam, SugPageSceneParam sugPageSceneParam, GlobalSugCallback globalSugCallback);

    void startPoiSelector(Activity activity, int requestCode, AddressParam addressParam, GlobalSugCallback globalSugCallback) throws AddressException;

    void startPoiSelector(Fragment fragment, int requestCode, AddressParam addressParam, GlobalSugCallback globalSugCallback) throws AddressException;
}
