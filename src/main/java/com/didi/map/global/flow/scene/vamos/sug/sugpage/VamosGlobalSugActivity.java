/*
 * Hosts a full-screen map page that runs an address (POI) selector and reports what the user does
 * back to a caller. Callers go through the static open method. It stores the parameters in
 * VamosSugSceneParamHolder's static fields and starts the activity with no Intent extras. onCreate
 * reads the parameters back and attaches the map view. Once the map is ready, the presenter
 * switches to the sug page scene and starts the selector in fl_container. Selector events go to
 * the caller's callback, terminal events finish the page, lifecycle calls are passed on to the map
 * view, and the holder is cleared on the final destroy.
 */
package com.didi.map.global.flow.scene.vamos.sug.sugpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.address.AddressResult;
import com.didi.addressold.vamos.AddressException;
import com.didi.addressold.vamos.GlobalSugCallback;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.map.global.flow.MapFlowView;
import com.didi.map.global.flow.presenter.IMapFlowPresenter;
import com.didi.map.global.flow.scene.vamos.sug.VamosSugPageSceneParam;
import com.didi.map.global.flow.utils.MapFlowOmegaUtil;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ToastUtil;
import com.sdk.poibase.AddressParam;
import com.quavaro.R;

public class VamosGlobalSugActivity extends AppCompatActivity {

    private static final String TAG = "VamosGlobalSugActivity";


    private AddressParam mAddressParam;

    private VamosSugPageSceneParam mSugPageSceneParam;

    public MapFlowView vMapFlowView;
    public IMapFlowPresenter mPresenter;

    private GlobalSugCallback mGlobalSugCallback;


    /**
     * Returns without doing anything if context or either parameter is null, while the callback
     * may be null. Parameters travel through the static holder, so a second open call before this
     * page is destroyed replaces the values it will read.
     */
    public static void open(Context context, final AddressParam addressParam,
                            final VamosSugPageSceneParam sugPageSceneParam,
                            GlobalSugCallback globalSugCallback) {

        if (context == null || addressParam == null || sugPageSceneParam == null) {
            return;
        }

        VamosSugSceneParamHolder.setAddressParam(addressParam);
        VamosSugSceneParamHolder.setSugPageSceneParam(sugPageSceneParam);
        VamosSugSceneParamHolder.setGlobalSugCallback(globalSugCallback);

        context.startActivity(new Intent(context, VamosGlobalSugActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, 0);
        setContentView(R.layout.activity_global_sug);
        // initData has to run before initMap, because the map-ready callback reads the fields it
        // fills.
        initData();
        initMap(savedInstanceState);
    }


    private void initData() {
        mAddressParam = VamosSugSceneParamHolder.getAddressParam();
        mSugPageSceneParam = VamosSugSceneParamHolder.getSugPageSceneParam();
        mGlobalSugCallback = VamosSugSceneParamHolder.getGlobalSugCallback();

        // finish() does not end onCreate, so initMap still runs after this toast.
        if (mAddressParam == null || mSugPageSceneParam == null) {
            ToastUtil.show(this, "Invalid parameter");
            finish();
        }
    }

    private void initMap(Bundle savedInstanceState) {
        vMapFlowView = findViewById(R.id.map_flow_view);
        mPresenter = vMapFlowView.getPresenter();
        // The selector starts only after the map reports it is ready, not straight away in
        // onCreate.
        vMapFlowView.getMapAsync(new MapFlowView.OnMapReadyCallBack() {
            @Override
            public void onMapReady() {
                switch2SugPageScene();
            }
        });
        vMapFlowView.onCreate(savedInstanceState);
        MapFlowOmegaUtil.google_map_usage();
    }

    /**
     * Switches the presenter to the sug page scene and starts the selector with this activity, the
     * fl_container id, the address parameter and a wrapping callback. Each wrapper method logs,
     * then forwards the event to the caller's callback only when that callback is non-null. For
     * the close, result and detach events, the wrapper calls exit only after forwarding, so the
     * caller always gets the event before the page finishes.
     */
    public void switch2SugPageScene() {
        // forward the selector's events to the caller's callback
        try {
            mPresenter.switch2VamosSugPageScene(mSugPageSceneParam)
                    .startPoiSelector(this, R.id.fl_container, mAddressParam, new GlobalSugCallback() {
                        @Override
                        public void onDepartureLocationChanged(int src, Address startPoint, float level) {
                            SystemUtils.log(Log.DEBUG, TAG, "onDepartureLocationChanged()", null, "com.didi.map.global.flow.scene.vamos.sug.sugpage.VamosGlobalSugActivity$2", 87);
                            if (mGlobalSugCallback != null) {
                                mGlobalSugCallback.onDepartureLocationChanged(src, startPoint, level);
                            }
                        }

                        @Override
                        public void onEnterWayPoint(Address startPoint, Address pickUpPoint) {
                            SystemUtils.log(Log.DEBUG, TAG, "onEnterWayPoint()", null, "com.didi.map.global.flow.scene.vamos.sug.sugpage.VamosGlobalSugActivity$2", 95);
                            if (mGlobalSugCallback != null) {
                                mGlobalSugCallback.onEnterWayPoint(startPoint, pickUpPoint);
                            }
                        }

                        @Override
                        public void onCloseButtonClick() {
                            SystemUtils.log(Log.DEBUG, TAG, "onCloseButtonClick()", null, "com.didi.map.global.flow.scene.vamos.sug.sugpage.VamosGlobalSugActivity$2", 103);
                            if (mGlobalSugCallback != null) {
                                mGlobalSugCallback.onCloseButtonClick();
                            }
                            // Closing the selector also closes the page.
                            exit();
                        }

                        @Override
                        public void setResult(AddressResult result) {
                            SystemUtils.log(Log.DEBUG, TAG, "setResult()", null, "com.didi.map.global.flow.scene.vamos.sug.sugpage.VamosGlobalSugActivity$2", 112);
                            if (mGlobalSugCallback != null) {
                                mGlobalSugCallback.setResult(result);
                            }
                            exit();
                        }

                        @Override
                        public void onAttach(int src) {
                            SystemUtils.log(Log.DEBUG, TAG, "onAttach()", null, "com.didi.map.global.flow.scene.vamos.sug.sugpage.VamosGlobalSugActivity$2", 121);
                            if (mGlobalSugCallback != null) {
                                mGlobalSugCallback.onAttach(src);
                            }
                        }

                        @Override
                        public void onDetach(int src) {
                            SystemUtils.log(Log.DEBUG, TAG, "onDetach()", null, "com.didi.map.global.flow.scene.vamos.sug.sugpage.VamosGlobalSugActivity$2", 129);
                            if (mGlobalSugCallback != null) {
                                mGlobalSugCallback.onDetach(src);
                            }
                            // A detach counts as terminal, so the page closes even if no result
                            // was set.
                            exit();
                        }
                    });
        } catch (AddressException e) {
            e.printStackTrace();
            if (mGlobalSugCallback != null) {
                mGlobalSugCallback.onCloseButtonClick();
            }
            exit();
        }
    }

    /**
     * Every lifecycle callback is passed on to the map view, which needs them to run its map.
     */
    @Override
    protected void onStart() {
        super.onStart();
        vMapFlowView.onStart();
    }

    @Override
    protected void onStop() {
        vMapFlowView.onStop();
        super.onStop();
    }

    @Override
    protected void onPause() {
        vMapFlowView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        vMapFlowView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        vMapFlowView.onDestroy();
        // Clears the holder only when the activity is really finishing, not when it is being
        // recreated and the new instance must read the holder again. It also clears only when the
        // holder still holds this page's own AddressParam object. If open was called again for a
        // new page, the holder holds a different object, the identity check fails, and the newer
        // parameters survive.
        if (isFinishing() && VamosSugSceneParamHolder.getAddressParam() == mAddressParam) {
            VamosSugSceneParamHolder.destroy();
        }
        super.onDestroy();
    }

    /**
     * Guards against calling finish twice, for example when setResult is followed by onDetach and
     * both call exit.
     */
    private void exit() {
        if (!isFinishing()) {
            finish();
        }
    }
}
