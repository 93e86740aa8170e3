/*
 * Controls the AR navigation entrance on ride pages. The entrance is shown when an AR availability
 * check passes and hidden once the trip is in service; a tap starts the AR navigation activity or
 * opens an error dialog. onAdd subscribes to order-status, panel-height, panel-scroll and
 * safe-toolkit visibility events and starts location updates, and onRemove undoes all of these and
 * hides the entrance. Each check uses the latest location and the order's start address. The panel
 * bottom and the safe-toolkit height are kept in fields and combined into a negative translationY
 * so the entrance sits above both.
 */
package com.didi.component.artoolkit.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.component.artoolkit.AbsARToolkitPresenter;
import com.didi.component.artoolkit.IARToolkitView;
import com.didi.component.business.event.ARToolkitVisibilityEvent;
import com.didi.component.business.event.SafeToolkitVisibilityEvent;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.globalgenerickit.GGKUICreator;
import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;
import com.didi.global.globalgenerickit.dialog.GGKBaseDialogModel;
import com.didi.global.globalgenerickit.dialog.GGKDialogFragment;
import com.didi.global.globalgenerickit.dialog.GGKDialogModel2;
import com.didi.global.globalgenerickit.utils.GGKOnAntiShakeClickListener;
import com.didi.hawaii.ar.DiARNavActivity;
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.ILocation;
import com.didi.sdk.map.LocationPerformer;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class ARToolkitPresenter extends AbsARToolkitPresenter {

    /**
     * Seeded in init from the last known fix and replaced by mLocationLis on each non-null update;
     * while it is null, checks send no current location and altitude 0.
     */
    private DIDILocation mCurLoc;
    /**
     * Default bottom of the panel from event_xpanel_height_changed; starts at 0 and is never set
     * negative by that handler.
     */
    private int mDefaultBottom;
    /**
     * Latest panel bottom from scroll events, the base of every translation this presenter
     * applies.
     */
    private int mPaddingBottom;
    /**
     * Kept so either dialog button can dismiss the dialog it belongs to.
     */
    private GGKDialogFragment mARDialog;
    /**
     * Height of the safe toolkit while it is visible, else 0; added on top of the panel offset.
     */
    private int mSafeToolkitHeight;
    /**
     * 4dp in pixels, e.g. 12 on a density-3 screen; computed once after super(params) returns, so
     * mContext must be set by then.
     */
    private float yOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
    /**
     * Returned when the AR activity starts; notifyARExit signals it once and clears it.
     */
    private DiARNavActivity.NotifyStatusSubscriber mARSubscriber;

    public ARToolkitPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_order_status_received", orderStatusListener);
        subscribe("event_xpanel_height_changed", mOnHeightChangedEventListener);
        subscribe("event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        // Subscribed as sticky, unlike the other three events, so the safe-toolkit height can be
        // known as soon as the presenter is added.
        BaseEventPublisher.getPublisher().subscribeSticky("event_visibility_changed", mOnSafeToolkitVisibilityListener);
        // Runs after all listeners are registered.
        init();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_order_status_received", orderStatusListener);
        unsubscribe("event_xpanel_height_changed", mOnHeightChangedEventListener);
        unsubscribe("event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        unsubscribe("event_visibility_changed", mOnSafeToolkitVisibilityListener);
        // Stops the location updates started in init.
        LocationPerformer.getInstance().removeLocationListener(mLocationLis);
        // Also ends any AR session started from here and publishes that the entrance is hidden.
        hideAREntrance();
    }

    /**
     * Seeds mCurLoc so a check right away already has a position; the entrance, with its tip, is
     * offered only while the trip is not yet in service.
     */
    private void init() {
        mCurLoc = LocationPerformer.getInstance().getLastKnownLocation(mContext);
        LocationPerformer.getInstance().addLocationListener(mLocationLis);
        if (!CarOrderHelper.isOnService()) {
            showAREntranceIfNeeded(true);
        }
    }

    /**
     * In service hides the entrance; driver arrival re-runs the check without the tip; any other
     * status leaves the entrance as it is.
     */
    private void onOrderStatusChanged() {
        if (CarOrderHelper.isOnService()) {
            hideAREntrance();
        } else if (CarOrderHelper.isDriverArrival()) {
            showAREntranceIfNeeded(false);
        }
    }

    /**
     * The view changes only inside the callback and only on success, so a failed check leaves
     * visibility unchanged; with no order, checkARAvailable returns without calling back and
     * nothing happens.
     */
    private void showAREntranceIfNeeded(final boolean showTip) {
        checkARAvailable(new ARCoreCheckerAndGenerator.CheckCallBack() {
            @Override
            public void onCheckSuccessOrNot(boolean available, int code, String msg) {
                if (available) {
                    trackAREvent("ibt_ar_navi_button_sw");
                    mView.setVisibility(true);
                    if (showTip) {
                        mView.showTips(ResourcesHelper.getString(mContext, R.string.global_ar_toolkit_tip));
                    }
                }
            }
        });
    }

    /**
     * Publishes ARToolkitVisibilityEvent(0, false) so others can react to the hidden entrance.
     */
    private void hideAREntrance() {
        GLog.d("hideAREntrance");
        mView.setVisibility(false);
        notifyARExit();
        doPublish("event_ar_visibility_changed", new ARToolkitVisibilityEvent(0, false));
    }

    /**
     * Runs a fresh check on every tap rather than relying on the one that showed the entrance; the
     * result is handled by onARAvailableChecked.
     */
    @Override
    public void showARPage() {
        trackAREvent("ibt_ar_navi_button_ck");
        checkARAvailable(new ARCoreCheckerAndGenerator.CheckCallBack() {
            @Override
            public void onCheckSuccessOrNot(boolean isAvailable, int errorCode, String errorTips) {
                onARAvailableChecked(isAvailable, errorTips);
            }
        });
    }

    @Override
    public void onARTipsClosed() {
        trackAREvent("ibt_ar_navi_button_close_ck");
    }

    /**
     * Builds the request from the current order. Position and altitude come from mCurLoc, the
     * destination comes from the order's start address, and both accuracies are 90. A missing
     * location or address is sent as null. With no order it returns without invoking callBack.
     */
    public void checkARAvailable(ARCoreCheckerAndGenerator.CheckCallBack callBack) {
        final CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        LatLng curLocation = null;
        float altitude = 0;
        if (mCurLoc != null) {
            curLocation = new LatLng(mCurLoc.getLatitude(), mCurLoc.getLongitude());
            altitude = (float) mCurLoc.getAltitude();
        }
        LatLng destLocation = null;
        Address address = order.startAddress;
        if (address != null) {
            destLocation = new LatLng(order.startAddress.latitude, order.startAddress.longitude);
        }
        ARCoreCheckerAndGenerator.CheckOption option = new ARCoreCheckerAndGenerator.CheckOption.CheckOptionBuilder()
                .setUID(SystemUtil.getIMEI())
                .setOrderId(order.getOid())
                .setCurAltitude(altitude)
                .setCurLocation(curLocation)
                .setDestLocation(destLocation)
                .setHorizontalAccuracy(90f)
                .setVerticalAccuracy(90f)
                .build();
        ARCoreCheckerAndGenerator.checkAvailabilityWithRequestData(mContext, option, callBack);
    }

    /**
     * On success the returned subscriber is kept so hideAREntrance can close the session later; on
     * failure the checker's message is shown in a dialog.
     */
    private void onARAvailableChecked(boolean isAvailable, String errorTips) {
        if (isAvailable) {
            mARSubscriber = DiARNavActivity.startARNavActivity(mContext);
        } else {
            showARErrorDialog(errorTips);
        }
    }

    private void showARErrorDialog(final String tips) {
        CarOrder order = CarOrderHelper.getOrder();
        // The walk guide button is offered only when the order has a non-empty
        // stationWalkGuideLink.
        boolean isShowWalkGuide = order != null && !TextUtils.isEmpty(order.stationWalkGuideLink);
        final GGKBtnTextAndCallback okButton = new GGKBtnTextAndCallback(ResourcesHelper.getString(mContext, R.string.global_new_guide_ok), new GGKOnAntiShakeClickListener() {
            @Override
            public void onAntiShakeClick(View v) {
                if (mARDialog != null) {
                    mARDialog.dismiss();
                }
                trackAREvent("ibt_ar_navi_button_arabnormal_prompt_ck");
            }
        });

        GGKBtnTextAndCallback walkGuideButton = null;
        if (isShowWalkGuide) {
            walkGuideButton = new GGKBtnTextAndCallback(ResourcesHelper.getString(mContext, R.string.global_ar_toolkit_walk_guide), new GGKOnAntiShakeClickListener() {
                @Override
                public void onAntiShakeClick(View v) {
                    if (mARDialog != null) {
                        mARDialog.dismiss();
                    }
                    openStationWalkPageIfNeeded();
                }
            });
        }

        GGKBaseDialogModel ggkBaseDialogModel = null;
        // With a walk guide, that button is the main one and OK is added as the minor one;
        // otherwise OK is the only button.
        if (isShowWalkGuide) {
            ggkBaseDialogModel = new GGKDialogModel2(tips, walkGuideButton);
            ggkBaseDialogModel.addMinorBtn(okButton);
        } else {
            ggkBaseDialogModel = new GGKDialogModel2(tips, okButton);
        }

        ggkBaseDialogModel.setImageResId(R.drawable.global_ar_toolkit_dialog_icon);
        // Stored so either button can dismiss it; shown under the tag ar_error_dialog on the
        // host's fragment manager.
        mARDialog = GGKUICreator.showDialogModel(getHost().getFragmentManager(), ggkBaseDialogModel, "ar_error_dialog");
    }

    /**
     * Rechecks the order and link at click time; if either is gone, it only logs the OK event and
     * returns.
     */
    private void openStationWalkPageIfNeeded() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null || TextUtils.isEmpty(order.stationWalkGuideLink)) {
            trackAREvent("ibt_ar_navi_button_arabnormal_prompt_ck");
            return;
        }
        trackAREvent("ibt_ar_navi_button_arabnormal_exit_ck");
        String walkUrl = order.stationWalkGuideLink;
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = walkUrl;
        // The guide page opens in WebActivity with caching off and base parameters not posted.
        webViewModel.isSupportCache = false;
        webViewModel.isPostBaseParams = false;

        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        mContext.startActivity(intent);
    }

    /**
     * Sends status 1 to the AR activity and clears the handle, so a second hide sends nothing.
     */
    private void notifyARExit() {
        if (mARSubscriber != null) {
            mARSubscriber.onStatusChange(1);
            mARSubscriber = null;
        }
    }

    /**
     * Every AR event carries driver_arrived plus the checker's log data when present; putAll lets
     * a log entry with the same key replace driver_arrived.
     */
    private void trackAREvent(final String omegaMsg) {
        Map<String, Object> map = new HashMap<>();
        // Filled from isDriverArrival(): 1 once the driver has arrived, else 0.
        map.put("driver_arrived", CarOrderHelper.isDriverArrival() ? 1 : 0);
        if (ARCoreCheckerAndGenerator.getARLogData() != null) {
            map.putAll(ARCoreCheckerAndGenerator.getARLogData());
        }
        GlobalOmegaUtils.trackEvent(omegaMsg, map);
    }

    /**
     * Null updates are ignored, so the last good position is kept.
     */
    private ILocation.ILocationChangedListener mLocationLis = new ILocation.ILocationChangedListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (location != null) {
                mCurLoc = location;
            }
        }
    };

    /**
     * Default-height changes go to onXPanelDefaultHeightChanged, and scroll changes below go to
     * OnXPanelHeightScrollChanged.
     */
    protected BaseEventPublisher.OnEventListener mOnHeightChangedEventListener = new BaseEventPublisher.OnEventListener<Integer>() {

        @Override
        public void onEvent(String key, Integer h) {
            onXPanelDefaultHeightChanged(h);
        }
    };

    protected BaseEventPublisher.OnEventListener mOnScrollEventListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer h) {
            OnXPanelHeightScrollChanged(h);
        }
    };

    /**
     * Ignores negative heights. When the default changes while the panel bottom is above it, the
     * current bottom is reapplied so the translation is recomputed; e.g. default 300 changing to
     * 200 with bottom 350 reapplies 350.
     */
    protected void onXPanelDefaultHeightChanged(int newDefaultBottom) {
        if (newDefaultBottom < 0) {
            return;
        }
        if (mDefaultBottom != newDefaultBottom) {
            mDefaultBottom = newDefaultBottom;
            if (mPaddingBottom > mDefaultBottom) {
                OnXPanelHeightScrollChanged(mPaddingBottom);
            }
        }
    }

    /**
     * Records the bottom and lifts the entrance by it plus yOffset and the safe toolkit; e.g.
     * bottom 400, yOffset 12 and safe height 60 give translationY -472.
     */
    protected void OnXPanelHeightScrollChanged(int bottom) {
        if (mDefaultBottom < 0) {
            mDefaultBottom = bottom;
        }
        mPaddingBottom = bottom;
        translationY(-getNewHeightWithUIOffset(mPaddingBottom) - mSafeToolkitHeight);
    }

    /**
     * Adds the 4dp gap only to heights above it, and the sum is truncated to int: 400 with yOffset
     * 10.5 gives 410, while 0, or any height when there is no view, is returned unchanged.
     */
    protected int getNewHeightWithUIOffset(int newHeight) {
        if (null == mView) {
            return newHeight;
        }
        if (newHeight > yOffset) {
            return (int) (newHeight + yOffset);
        } else {
            return newHeight;
        }
    }

    /**
     * Any order status event triggers onOrderStatusChanged, whatever its payload.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> orderStatusListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            onOrderStatusChanged();
        }
    };

    protected BaseEventPublisher.OnEventListener mOnSafeToolkitVisibilityListener = new BaseEventPublisher.OnEventListener<SafeToolkitVisibilityEvent>() {

        @Override
        public void onEvent(String key, SafeToolkitVisibilityEvent event) {
            // A hidden safe toolkit adds no height; the translation is recomputed at once from the
            // last panel bottom, e.g. bottom 400, yOffset 12 and safe height 60 give -472, which
            // becomes -412 when the toolkit hides.
            if (event.isVisible) {
                mSafeToolkitHeight = event.mViewHeight;
            } else {
                mSafeToolkitHeight = 0;
            }
            int validBottom = getNewHeightWithUIOffset(mPaddingBottom);
            translationY(-validBottom - mSafeToolkitHeight);
        }
    };

    /**
     * Skipped when no view is attached.
     */
    private void translationY(int y) {
        if (mView != null) {
            mView.setTranslationY(y);
        }
    }
}
