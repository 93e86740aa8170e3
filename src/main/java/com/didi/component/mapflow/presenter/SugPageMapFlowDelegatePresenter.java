/*
 * Drives the address suggestion page before an order. On add, it switches the map to a sug-page
 * scene centred on the current address, then posts the start of the POI selector into the
 * container named by the constructor params. The callback writes chosen start and end addresses
 * into FormStore and publishes results as event_sug_page_result_callback; the same event carries
 * null when the selector throws. If the presenter is re-added with extra_from 2003, it skips the
 * scene and replays a result or a close through the callback. Back presses go to the scene
 * controller first, then the base class.
 */
package com.didi.component.mapflow.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.didi.address.AddressException;
import com.didi.address.AddressResult;
import com.didi.address.GlobalSugCallback;
import com.didi.common.map.model.LatLng;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.cache.CacheApolloUtils;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.AddressUtil;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.sug.ISugPageSceneController;
import com.didi.map.global.flow.scene.order.sug.SugPageSceneParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.sdk.poibase.AddressParam;

public class SugPageMapFlowDelegatePresenter extends AbsBeforeOrderMapFlowDelegatePresenter {

    protected ISugPageSceneController mSugPageSceneController;
    /**
     * Cast from the extra and auto-unboxed, so params must carry containerId as an Integer or the
     * constructor throws.
     */
    private int mContainerId;
    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    private GlobalSugCallback mGlobalSugCallback = new GlobalSugCallback() {
        @Override
        @Deprecated
        public void onEnterWayPoint(Address startAddress, Address endAddress) {
            // A null address leaves the stored one unchanged.
            if (startAddress != null) {
                FormStore.getInstance().setStartAddress(startAddress);
            }
            if (endAddress != null) {
                FormStore.getInstance().setEndAddress(endAddress);
            }
            doPublish("event_show_router_page", 6);
        }

        @Override
        public void onStartEndAddressChanged(Address startAddress, Address endAddress) {
            if (startAddress != null) {
                FormStore.getInstance().setStartAddress(startAddress);
            }
            if (endAddress != null) {
                FormStore.getInstance().setEndAddress(endAddress);
            }
        }

        @Override
        public void onCloseButtonClick() {
            // Tracking runs before goBack, so the back event is sent while the page is still
            // shown.
            trackSugPageBackEvent();
            goBack();
        }

        @Override
        public void setResult(AddressResult result) {
            mLogger.info("SugPageMapFlowDelegate setResult: " + result);
            // Marks the start address as coming from the sug page before subscribers get the
            // result.
            FormStore.getInstance().updateStartAddressSrcTypeBySug();
            BaseEventPublisher.getPublisher().publish("event_sug_page_result_callback", result);
        }

    };

    public SugPageMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
        mContainerId = (Integer) params.getExtra("containerId");
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (bundle != null) {
            int pageId = bundle.getInt("extra_from");
            boolean isUpdateWayPointSuccess = bundle.getBoolean("extra_way_point_update_result", false);
            GLog.d("zl-sugpage", "page id = " + pageId);
            // Both extras are removed, so a later onAdd with this bundle takes the normal path.
            if (pageId == 2003) {
                // 从途经点编辑页返回的
                bundle.remove("extra_way_point_update_result");
                bundle.remove("extra_from");
                if (mGlobalSugCallback != null) {
                    // On success, the result is rebuilt from FormStore addresses; on failure, it
                    // acts as a close. Either way it returns without entering the scene or
                    // tracking a show.
                    if (isUpdateWayPointSuccess) {
                        AddressResult result = new AddressResult();
                        result.start = FormStore.getInstance().getStartAddress();
                        result.end = FormStore.getInstance().getEndAddress();
                        mGlobalSugCallback.setResult(result);
                    } else {
                        mGlobalSugCallback.onCloseButtonClick();
                    }
                    return;
                }
            }
        }

        enterSugPageScene();
        trackSugPageShowEvent();
    }

    private void trackSugPageShowEvent() {
        if (FormStore.getInstance().isFromOpenRide()) {
            GlobalOmegaUtils.trackEvent("Pas_99GO_insertdestination_sw");
        }
    }

    private void trackSugPageBackEvent() {
        if (FormStore.getInstance().isFromOpenRide()) {
            PinCodeInfoResult driverInfo = FormStore.getInstance().getDriverInfo();
            if (driverInfo != null) {
                CarRequest.notifyDriverStateOfPsg(mContext, 2, driverInfo.driverId, null);
            }
            GlobalOmegaUtils.trackEvent("Pas_99GO_insertdestination_back");
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    protected void enterSugPageScene() {
        mLogger.info("SugPageMapFlowDelegate enterSugPageScene..");

        Address defaultAddress = getCurrentAddress();

        SugPageSceneParam param = new SugPageSceneParam();
        param.pin = mSugDeparturePinInfo;
        // With no current address, the scene is centred on 0,0.
        if (defaultAddress != null) {
            param.latLng = new LatLng(defaultAddress.getLatitude(), defaultAddress.getLongitude());
        } else {
            param.latLng = new LatLng(0, 0);
        }

        mSugPageSceneController = transformToSugPageScene(param);

        final AddressParam addressParam = AddressUtil.createSugPageAddressParam(mContext, 2, defaultAddress);
        boolean isRouteEditEnableByApollo = CacheApolloUtils.isRouteEditorEnable();
        // The remote route-editor flag is both tracked and used to turn waypoint entry on.
        GlobalOmegaUtils.trackEvent("gp_editRoute_add_sw", "is_learn_sw", isRouteEditEnableByApollo ? "1" : "0");
        addressParam.enable_way_point = isRouteEditEnableByApollo;

        // Open-ride flows open the selector as CONFIRM; all others open it as HOME.
        addressParam.fromType = FormStore.getInstance().isFromOpenRide() ? AddressParam.FromType.CONFIRM : AddressParam.FromType.HOME;

        // Sent as a string built by concatenation.
        addressParam.departure_time = "" + FormStore.getInstance().getTransportTime();

        // 把启动Sug页post到主线程执行
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                startPoiSelector(addressParam);
            }
        });

    }

    private void startPoiSelector(AddressParam addressParam) {
        Activity activity = (Activity) mContext;
        // If the container is missing, the selector is dropped without publishing a result event.
        if (activity.findViewById(mContainerId) == null) {
            // 容器不存在，放弃sug启动
            return;
        }
        try {
            mSugPageSceneController.startPoiSelector((Activity) mContext, mContainerId, addressParam, mGlobalSugCallback);
            // Runs pending fragment transactions right away; the returned boolean is only logged.
            boolean success = activity.getFragmentManager().executePendingTransactions();
            GLog.w("<<<<<<<<###########executePendingTransactions return: " + success);

            if (FormStore.getInstance().isFromOpenRide()) {
                // In open-ride flows the sug fragment is told not to allow closing.
                mSugPageSceneController.enableCloseSugFragment(false);
            }
        } catch (AddressException e) {
            mLogger.info("SugPageMapFlowDelegate AddressException..");
            GLog.e("SugPageMapFlowDelegate", "", e);
            BaseEventPublisher.getPublisher().publish("event_sug_page_result_callback", null);
        }
    }

    @Override
    protected ISceneController getSceneController() {
        return mSugPageSceneController;
    }

    @Override
    protected int getMapBizId() {
        return super.getMapBizId();
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // Tracked on every back press, whether the scene controller or the base class then handles
        // it.
        trackSugPageBackEvent();

        // A consumed back press returns true; otherwise the base class decides.
        if (mSugPageSceneController != null && mSugPageSceneController.onBackPressed()) {
            return true;
        }

        return super.onBackPressed(type);
    }
}
