/*
 * Declares the suggestion page scene controller, extending ISceneController with back-press
 * handling, a switch for whether the suggestion fragment may close, and a
 * FireBaseEventTrackListener hook. POI selection can be started from an Activity, a Fragment or a
 * plain Context, and results come back through a GlobalSugCallback.
 */
package com.didi.map.global.flow.scene.vamos.sug;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.didi.addressold.util.FireBaseEventTrackListener;
import com.didi.addressold.vamos.AddressException;
import com.didi.addressold.vamos.GlobalSugCallback;
import com.didi.map.global.flow.scene.ISceneController;
import com.sdk.poibase.AddressParam;

public interface IVamosSugPageSceneController extends ISceneController {

    void setFireBaseTrackEventListener(FireBaseEventTrackListener fireBaseEventTrackListener);

    boolean onBackPressed();

    void enableCloseSugFragment(boolean canClose);

    /**
     * The two startPoiSelector overloads differ only in the host, Activity or Fragment; both take
     * a requestId and can throw AddressException.
     */
    void startPoiSelector(Activity baseActivity, int requestId, AddressParam inputParam,
                          GlobalSugCallback callback) throws AddressException;

    void startPoiSelector(Fragment fragment, int requestId, AddressParam inputParam,
                          GlobalSugCallback callback) throws AddressException;

    /**
     * Unlike startPoiSelector, this takes a Context plus a VamosSugPageSceneParam, has no
     * requestId and declares no checked exception.
     */
    void startGlobalSugActivity(Context context, AddressParam inputParam, VamosSugPageSceneParam param,
                               GlobalSugCallback callback);
}
