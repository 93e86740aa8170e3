/*
 * Hosts the address suggestion page on a full-screen map. open stores the address, scene
 * parameters and caller callback in SugSceneParamHolder and starts the activity, and onCreate
 * reads them back, finishing with a toast if either parameter is missing. When the map is ready,
 * the presenter switches to the suggestion scene, and its controller fills the container view and
 * reports events through a wrapper that forwards each one to the caller's callback. Close, result
 * and detach events end the screen through exit, which finishes and tells the caller the session
 * closed. Lifecycle calls are relayed to the map view.
 */
package com.didi.map.global.flow.scene.sugpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.address.AddressException;
import com.didi.address.AddressResult;
import com.didi.address.GlobalSugCallback;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.map.global.flow.MapFlowView;
import com.didi.map.global.flow.presenter.IMapFlowPresenter;
import com.didi.map.global.flow.scene.order.sug.ISugPageSceneController;
import com.didi.map.global.flow.scene.order.sug.SugPageSceneParam;
import com.didi.map.global.flow.utils.MapFlowOmegaUtil;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ToastUtil;
import com.sdk.poibase.AddressParam;
import com.quavaro.R;

public class GlobalSugActivity extends AppCompatActivity {

    private static final String TAG = "GlobalSugActivity";

    public MapFlowView vMapFlowView;
    public IMapFlowPresenter mPresenter;
    /**
     * mAddressParam and mSugPageSceneParam are copied from the holder in initData, while
     * mSugPageController is set only once the scene has started.
     */
    private AddressParam mAddressParam;
    private SugPageSceneParam mSugPageSceneParam;
    private GlobalSugCallback mGlobalSugCallback;
    private ISugPageSceneController mSugPageController;

    /**
     * Returns without starting anything when the context or either parameter is null, but the
     * callback may be null. The values go into static holder fields rather than the Intent, so a
     * second open before the first screen reads them replaces them.
     */
    public static void open(Context context, AddressParam addressParam, SugPageSceneParam sugPageSceneParam, GlobalSugCallback globalSugCallback) {
        if (context == null || addressParam == null || sugPageSceneParam == null) {
            return;
        }
        // 使用holder传递非基本类型的参数
        SugSceneParamHolder.setAddressParam(addressParam);
        SugSceneParamHolder.setSugPageSceneParam(sugPageSceneParam);
        SugSceneParamHolder.setGlobalSugCallback(globalSugCallback);
        context.startActivity(new Intent(context, GlobalSugActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, 0);
        setContentView(R.layout.activity_global_sug);
        // initData must run before initMap because the map-ready callback reads the fields it
        // sets. Its finish() does not end onCreate, so initMap still runs on bad input.
        initData();
        initMap(savedInstanceState);
    }

    private void initData() {
        mAddressParam = SugSceneParamHolder.getAddressParam();
        mSugPageSceneParam = SugSceneParamHolder.getSugPageSceneParam();
        mGlobalSugCallback = SugSceneParamHolder.getGlobalSugCallback();

        if (mAddressParam == null || mSugPageSceneParam == null) {
            ToastUtil.show(this, "Invalid parameter");
            finish();
        }
    }

    private void initMap(Bundle savedInstanceState) {
        vMapFlowView = findViewById(R.id.map_flow_view);
        mPresenter = vMapFlowView.getPresenter();

        // The suggestion scene is started only from this callback, so mSugPageController stays
        // null until the map is ready.
        vMapFlowView.getMapAsync(new MapFlowView.OnMapReadyCallBack() {

            @Override
            public void onMapReady() {
                switch2SugPageScene();
            }
        });
        vMapFlowView.onCreate(savedInstanceState);
        // 地图使用埋点
        MapFlowOmegaUtil.google_map_usage();
    }


    public void switch2SugPageScene() {
        // Covers the case where initData found bad input and finished, since initMap still reaches
        // this point.
        if (mAddressParam == null) {
            return;
        }
        try {
            // The presenter's switch returns the controller that later handles back presses, and
            // startPoiSelector puts its page into the fl_container view.
            mSugPageController = mPresenter.switch2SugPageScene(mSugPageSceneParam);
            mSugPageController
                    .startPoiSelector(this, R.id.fl_container, mAddressParam, new GlobalSugCallback() {
                        @Override
                        public void onEnterWayPoint(Address start, Address end) {
                            SystemUtils.log(Log.DEBUG, TAG, "onEnterWayPoint()", null, "com.didi.map.global.flow.scene.sugpage.GlobalSugActivity$2", 88);
                            if (mGlobalSugCallback != null) {
                                mGlobalSugCallback.onEnterWayPoint(start, end);
                            }
                        }

                        @Override
                        public void onStartEndAddressChanged(Address start, Address end) {
                            if (mGlobalSugCallback != null) {
                                mGlobalSugCallback.onStartEndAddressChanged(start, end);
                            }
                        }

                        @Override
                        public void onCloseButtonClick() {
                            SystemUtils.log(Log.DEBUG, TAG, "onCloseButtonClick()", null, "com.didi.map.global.flow.scene.sugpage.GlobalSugActivity$2", 103);
                            if (mGlobalSugCallback != null) {
                                mGlobalSugCallback.onCloseButtonClick();
                            }
                            exit();
                        }

                        @Override
                        public void setResult(AddressResult addressResult) {
                            SystemUtils.log(Log.DEBUG, TAG, "setResult()", null, "com.didi.map.global.flow.scene.sugpage.GlobalSugActivity$2", 112);
                            if (mGlobalSugCallback != null) {
                                mGlobalSugCallback.setResult(addressResult);
                            }
                            exit();
                        }

                        @Override
                        public void onAttach(int num) {
                            SystemUtils.log(Log.DEBUG, TAG, "onAttach()", null, "com.didi.map.global.flow.scene.sugpage.GlobalSugActivity$2", 121);
                            if (mGlobalSugCallback != null) {
                                mGlobalSugCallback.onAttach(num);
                            }
                        }

                        @Override
                        public void onDetach(int num) {
                            SystemUtils.log(Log.DEBUG, TAG, "onDetach()", null, "com.didi.map.global.flow.scene.sugpage.GlobalSugActivity$2", 129);
                            if (mGlobalSugCallback != null) {
                                mGlobalSugCallback.onDetach(num);
                            }
                            exit();
                        }
                    });
        } catch (AddressException e) {
            // If the scene cannot start, the error is printed and the activity closes so the
            // caller is told the session ended.
            e.printStackTrace();
            exit();
        }
    }


    @Override
    protected void onStart() {
        // The map view is told after super here, while onStop and onPause tell the map view before
        // calling super.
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
        // The holder is cleared only when the activity is really finishing, so a restart after a
        // configuration change can read the same values again. It is also cleared only while it
        // still holds this screen's address, so values stored by a newer open are kept.
        if (isFinishing() && SugSceneParamHolder.getAddressParam() == mAddressParam) {
            SugSceneParamHolder.destroy();
        }
        super.onDestroy();
    }

    /** The back key goes to the suggestion scene first: its page then closes as on Cancel. */
    @Override
    public void onBackPressed() {
        // Before the map is ready there is no controller, so back closes through exit and the
        // caller still receives onSugSessionClosed. A controller that returns true has consumed
        // the key.
        if (mSugPageController == null) {
            exit();
        } else if (!mSugPageController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The isFinishing guard stops a second closing event, such as onDetach after setResult, from
     * calling finish again. The screen is the suggestion session: the caller is told it closed.
     */
    private void exit() {
        if (!isFinishing()) {
            this.finish();
            if (mGlobalSugCallback != null) {
                mGlobalSugCallback.onSugSessionClosed();
            }
        }
    }
}
