/*
 * Base presenter for the confirm page map flow. Tapping the start or end info window opens an
 * address suggestion (sug) page scene inside a container view, and the chosen addresses are then
 * written into FormStore and announced before the scene is left. The satellite manager runs
 * between onAdd and onRemove, and a subscribed event sets a flag that picks error or normal
 * tracking event names. It also caches positive map paddings per page in XPanelStore and routes
 * back presses to the open sug scene. Subclasses supply releaseController, which runs just before
 * the map switches to the sug scene.
 */
package com.didiglobal.vamos.comp.mapflow.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.address.AddressResult;
import com.didi.addressold.vamos.GlobalSugCallback;
import com.didi.common.map.listener.OnInfoWindowClickListener;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.scene.vamos.sug.IVamosSugPageSceneController;
import com.didi.map.global.flow.scene.vamos.sug.VamosSugPageSceneParam;
import com.didi.map.sdk.departure.param.PinStyle;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasAddressUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.ViewUtils;
import com.didiglobal.oasis.common.xpanel.XPanelStore;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.util.SatelliteManager;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsConfirmMapFlowDelegatePresenter extends AbsMapFlowDelegatePresenter {


    /**
     * Last value from the unable-service event; when true, the click handlers send the error
     * variants of their tracking events.
     */
    private boolean isUnService;

    public AbsConfirmMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
        // The containerId extra must be present, since the cast result is unboxed into an int.
        mRole = params.role;
        mSugPageContainerId = (Integer) params.getExtra("containerId");
    }
    /**
     * 1 selects the gd_ event names with a driver_id parameter; any other value selects the gp_
     * names without parameters.
     */
    private int mRole;
    /**
     * View id that hosts the sug page; zero or less blocks enterSugPageScene.
     */
    private int mSugPageContainerId;

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Started here and stopped in onRemove, so the two calls stay paired over the presenter's
        // life.
        SatelliteManager.getInstance(mContext).start();

        registerListener();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
        // Any exception from stop is swallowed so removal still completes.
        try {
            SatelliteManager.getInstance(mContext).stop();
        } catch (Exception e) {
            //do nothing
        }
    }

    private void registerListener() {
        subscribe("event_confirm_switch_to_unable_service_show", mUnableServiceShowListener);
    }

    private void unregisterListener() {
        unsubscribe("event_confirm_switch_to_unable_service_show", mUnableServiceShowListener);
    }

    @Override
    protected Padding getCurrentPadding() {
        // Each positive side goes into its own Bundle under the page id; zero sides are not
        // cached. For example, bottom 300 and top 0 cache only extra_map_padding_bottom = 300.
        Padding padding = super.getCurrentPadding();
        if (padding != null) {
            if (padding.bottom > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_map_padding_bottom", padding.bottom);
                XPanelStore.getInstance().addCache(mComponentParams.pageID, bundle);
            }
            if (padding.top > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_map_padding_top", padding.top);
                XPanelStore.getInstance().addCache(mComponentParams.pageID, bundle);
            }

        }
        return padding;
    }

    BaseEventPublisher.OnEventListener<Boolean> mUnableServiceShowListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean showUnableService) {
            isUnService = showUnableService;
        }
    };


    /**
     * Non-null while a sug scene is open: set in enterSugPageScene, cleared in leaveSugPageScene,
     * and checked by onBackPressed.
     */
    protected IVamosSugPageSceneController mSugPageSceneController;


    protected LatLng mPinLocation;

    /**
     * Start marker click: tracks the event, forces the map view to lay out again, then opens the
     * sug page for the start address with type 1.
     */
    protected OnInfoWindowClickListener mStartInfoWindowClickListener = new OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            if (mRole == 1) {
                Map<String, Object> mapParams = new HashMap<>();
                mapParams.put("driver_id", OasNationComponentDataUtil.getUid());
                VasOmegaUtil.trackEvent(isUnService ? "gd_vamosRequire_error_origin_ck" : "gd_vamosRequire_origin_ck", mapParams);
            } else {
                VasOmegaUtil.trackEvent(isUnService ? "gp_vamosRequire_error_origin_ck" : "gp_vamosRequire_origin_ck");
            }

            requestMapLayout(getHost());
            Address start = FormStore.getInstance().getStartAddress();
            enterSugPageScene(1, start, AddressParam.FromType.CONFIRM, mVasSugCallback);
        }
    };

    /**
     * End marker click: tracks the event and opens the sug page for the end address with type 2,
     * without the forced map layout.
     */
    protected OnInfoWindowClickListener mEndInfoWindowClickListener = new OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            if (mRole == 1) {
                Map<String, Object> mapParams = new HashMap<>();
                mapParams.put("driver_id", OasNationComponentDataUtil.getUid());
                VasOmegaUtil.trackEvent(isUnService ? "gd_vamosRequire_error_dest_ck" : "gd_vamosRequire_dest_ck", mapParams);
            } else {
                VasOmegaUtil.trackEvent(isUnService ? "gp_vamosRequire_error_dest_ck" : "gp_vamosRequire_dest_ck");
            }

            Address end = FormStore.getInstance().getEndAddress();
            enterSugPageScene(2, end, AddressParam.FromType.CONFIRM, mVasSugCallback);
        }
    };

    /**
     * Receives the sug page outcome, writes non-null start and end addresses into FormStore, and
     * always leaves the scene afterwards.
     */
    private GlobalSugCallback mVasSugCallback = new GlobalSugCallback() {
        @Override
        public void setResult(AddressResult result) {
            OasLog.fi("AbsMapConfirmPresenter--SugCallback setResult: " + result);
            // Runs before setStartAddress, so getStartAddressSrcType below is read after this
            // update; it runs even when result is null.
            FormStore.getInstance().updateStartAddressSrcTypeBySug();
            if (result != null) {
                Address start = result.start;
                Address end = result.end;
                if (start != null) {
                    FormStore.getInstance().setStartAddress(start, FormStore.getInstance().getStartAddressSrcType());
                }
                if (end != null) {
                    FormStore.getInstance().setEndAddress(end);
                }
            }
            // Published even when result is null, so listeners must accept a null payload.
            BaseEventPublisher.getPublisher().publish("event_confirm_page_start_end_address_changed", result);
            leaveSugPageScene();
        }

        @Override
        public void onCloseButtonClick() {
            // Closing leaves the scene without touching FormStore or publishing the address
            // change.
            leaveSugPageScene();
        }
    };

    protected abstract void releaseController();


    /**
     * Builds the scene parameters around the target address, shows the container, swaps the map
     * into the sug scene, then starts the selector. Every failure after the show event calls
     * leaveSugPageScene, which publishes the matching hide.
     */
    protected void enterSugPageScene(int type, Address targetAddress, AddressParam.FromType fromType, GlobalSugCallback callback) {
        OasLog.fi("ConfirmMapFlowDelegate enterSugPageScene..");
        // Nothing is published on this early return, so the container is never shown for a null
        // address or a missing container id.
        if (targetAddress == null || mSugPageContainerId <= 0) {
            OasLog.fe("ConfirmMapFlowDelegate target is empty, targetAddress=" + targetAddress + " containerId=" + mSugPageContainerId);
            return;
        }
        VamosSugPageSceneParam sugPageParam = new VamosSugPageSceneParam();
        sugPageParam.actor = mActorGetter;
        // false keeps the pin's rectangle and shadow visible in the sug scene.
        sugPageParam.pinStyleData = getPinStyleDataEx(mContext, false);
        sugPageParam.pin = mSugDeparturePinInfo;
        sugPageParam.latLng = new LatLng(targetAddress.getLatitude(), targetAddress.getLongitude());

        BaseEventPublisher.getPublisher().publish("vas_event_show_sug_page_container");
        // The current controller is released before transformToSugPageScene replaces it.
        releaseController();
        mSugPageSceneController = transformToSugPageScene(sugPageParam);
        AddressParam addressParam = OasAddressUtil.createSugPageAddressParam(mContext, type, targetAddress, getMapBizId());
        addressParam.fromType = fromType;
        // Way points are turned off for this sug page.
        addressParam.enable_way_point = false;

        try {
            // A null host or host view counts as a missing container.
            View sugContainer = getHost() == null || getHost().getView() == null ? null : ViewUtils.findViewById(getHost().getView(), mSugPageContainerId);
            if (sugContainer != null) {
                // mContext must be an Activity; any other context throws, and the Throwable
                // handler below leaves the scene.
                mSugPageSceneController.startPoiSelector((Activity) mContext, mSugPageContainerId, addressParam, callback);
                ((Activity) mContext).getFragmentManager().executePendingTransactions();
            } else {
                // The container view is missing: the user sees a retry toast, and the already
                // shown container is hidden again.
                ToastHelper.showShortInfo(mContext, R.string.oas_sug_enter_fail_retry);
                leaveSugPageScene();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            leaveSugPageScene();
        }
    }


    protected void leaveSugPageScene() {
        leaveSugPageScene(null);
    }

    protected void leaveSugPageScene(AddressResult result) {
        OasLog.fi("ConfirmMapFlowDelegate leaveSugPage..");
        // Hides the container before dropping the controller, which also ends back-press routing
        // to the sug scene.
        BaseEventPublisher.getPublisher().publish("vas_event_hide_sug_page_container");
        mSugPageSceneController = null;
    }

    /**
     * forceLayout marks the activity's home map view as needing layout, and requestLayout
     * schedules it. A null fragment, activity or view does nothing, and exceptions are printed and
     * swallowed.
     */
    private void requestMapLayout(Fragment fragment) {
        if (fragment != null) {
            try {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    View view = activity.findViewById(R.id.home_map_fragment);
                    if (view != null) {
                        view.forceLayout();
                        view.requestLayout();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isHide true uses fully transparent rectangle and shadow colours, hides the rectangle and
     * anchors at the centre (0.5, 0.5). false shows the rectangle and colours both parts with the
     * same dark colour resource.
     */
    public static PinStyle getPinStyleDataEx(Context context, boolean isHide) {
        PinStyle pinStyle = new PinStyle();
        pinStyle.bigCircleColor =
                ResourcesHelper.getColor(context, R.color.oas_color_4A4C5B);
        pinStyle.smallCircleColor =
                ResourcesHelper.getColor(context, R.color.oas_color_00C8A7);
        if (isHide) {
            pinStyle.anchorX = 0.5f;
            pinStyle.anchorY = 0.5f;
            pinStyle.rectColor = Color.parseColor("#00ffffff");
            pinStyle.shadowColor = Color.parseColor("#00ffffff");
            pinStyle.rectVisible = false;
        } else {
            pinStyle.rectVisible = true;
            pinStyle.rectColor =
                    ResourcesHelper.getColor(context, R.color.oas_color_4A4C5B);
            pinStyle.shadowColor =
                    ResourcesHelper.getColor(context, R.color.oas_color_4A4C5B);
        }
        return pinStyle;
    }

    /**
     * Same styling for DepartureMarkerView, except the hidden style anchors at the bottom centre
     * (0.5, 1.0).
     */
    public static DepartureMarkerView.PinStyleData getPinStyleData(Context context, boolean isHide) {
        DepartureMarkerView.PinStyleData pinStyleData = new DepartureMarkerView.PinStyleData();
        pinStyleData.bigCircleColor =
                ResourcesHelper.getColor(context, R.color.oas_color_4A4C5B);
        pinStyleData.smallCircleColor =
                ResourcesHelper.getColor(context, R.color.oas_color_00C8A7);
        if (isHide) {
            pinStyleData.anchorX = 0.5f;
            pinStyleData.anchorY = 1.0f;
            pinStyleData.rectColor = Color.parseColor("#00ffffff");
            pinStyleData.shadowColor = Color.parseColor("#00ffffff");
            pinStyleData.rectVisible = false;
        } else {
            pinStyleData.rectVisible = true;
            pinStyleData.rectColor =
                    ResourcesHelper.getColor(context, R.color.oas_color_4A4C5B);
            pinStyleData.shadowColor =
                    ResourcesHelper.getColor(context, R.color.oas_color_4A4C5B);
        }
        return pinStyleData;
    }

    /**
     * While a sug scene is open, back is always consumed: the controller handles it first, and if
     * it declines, the scene is left.
     */
    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        if (mSugPageSceneController != null) {
            if (mSugPageSceneController.onBackPressed()) {
                return true;
            }
            leaveSugPageScene();
            return true;
        }
        return super.onBackPressed(backType);
    }
}
