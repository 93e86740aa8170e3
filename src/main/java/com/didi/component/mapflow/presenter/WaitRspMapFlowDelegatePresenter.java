/*
 * Drives the map while a placed order waits for a driver to reply, in one of two modes chosen by
 * CacheApolloUtils.openWaitRspOptimization(). With the flag on, the start point gets a full-screen
 * Lottie sowing animation that locks the map, and resetMap tilts the camera into a 3D view. The
 * exit events later return the camera to the saved position and remove the overlay. With the flag
 * off, an ETA bubble over the start point is redrawn from wait-time events. Both modes share
 * mWaitingForReplyController, and onRemove reads the flag again so that it unsubscribes the same
 * listeners that onAdd subscribed, provided the flag has not changed.
 */
package com.didi.component.mapflow.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.didi.theme.DidiThemeManager;
import com.didi.common.map.listener.CancelableCallback;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.xpanel.sdk.XPanelStore;
import com.didi.component.common.cache.CacheApolloUtils;
import com.didi.component.common.helper.SceneHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.mapflow.infowindow.factory.InfoWindowViewFactory;
import com.didi.component.mapflow.infowindow.model.WaitRspPopETAModel;
import com.didi.component.mapflow.infowindow.model.WaitRspPopETATimeModel;
import com.didi.component.mapflow.infowindow.widget.ETAWaitedInfoWindow;
import com.didi.component.mapflow.view.widget.LottieSowingAnimationView;
import com.didi.component.mapflow.view.widget.MapOverlayViewGroup;
import com.didi.map.global.flow.model.AddressMarkerParam;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.waiting.IWaitingForReplyController;
import com.didi.map.global.flow.scene.order.waiting.WaitingForReplyParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.event.UpdateWaitTimeEvent;
import com.quavaro.R;

/**
 * Description:等待应答
 */
public class WaitRspMapFlowDelegatePresenter extends AbsAfterOrderMapFlowDelegatePresenter {
    /**
     * Scene controller from either enter method; null until onAdd has entered a scene, which is
     * why the listeners check it.
     */
    protected IWaitingForReplyController mWaitingForReplyController;
    private WaitRspPopETAModel mWaitRspPopETAModel;
    private ETAWaitedInfoWindow mInfowWindow;
    /**
     * Camera position captured just before the 3D tilt in resetMap; the exit animations and
     * onRemove animate back to it.
     */
    private CameraPosition mPositionBefore3D;
    /**
     * The bundle given to onAdd, kept only so getCurrentPadding can read its "extra_from" value.
     */
    private Bundle mArguments;

    /**
     * Created only in the new mode; stays null in the old mode.
     */
    private LottieSowingAnimationView mSowingAnimationView;

    private final Logger mLogger = LoggerFactory.getLogger(getClass());


    /**
     * Old mode only: each wait-time event rebuilds the bubble with the elapsed wait and pushes it
     * to the controller.
     */
    private BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent> mUpdateWaitTimeEventOnEventListener = new BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent>() {
        @Override
        public void onEvent(String s, UpdateWaitTimeEvent event) {
            if (event != null) {
                buildWaitRspPopETAModel(event.intWaitTime);
            }
        }
    };

    /**
     * New mode: once an order id arrives, tells the scene controller, together with the user's
     * uid, that the order was sent.
     */
    protected BaseEventPublisher.OnEventListener<String> mOrderCreatedListener =
            new BaseEventPublisher.OnEventListener<String>() {
                @Override
                public void onEvent(String eventKey, String orderId) {
                    if (mWaitingForReplyController != null && !TextUtils.isEmpty(orderId)) {
                        mWaitingForReplyController.sendOrderSuc(String.valueOf(NationComponentDataUtil.getUid()),
                                orderId);
                    }
                }
            };

    protected BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String eventKey, BaseEventPublisher.NullEvent nullEvent) {
                    // Normal exit: the sowing is hidden first, and only after the 1440 ms camera
                    // return finishes or is cancelled is the animation stopped and the map lock
                    // removed, so the map cannot be touched mid-flight.
                    if ("event_before_out_waitrsp_animation".equals(eventKey)) {
                        if (mWaitingForReplyController != null) {
                            mSowingAnimationView.hideSowing();
                            mWaitingForReplyController.animateCamera(mPositionBefore3D, 1440, new CancelableCallback() {
                                @Override
                                public void onFinish() {
                                    mSowingAnimationView.stop();
                                    // 清除掉地图锁定
                                    mView.dismissMapOverlayView();
                                }

                                @Override
                                public void onCancel() {
                                    mSowingAnimationView.stop();
                                    // 清除掉地图锁定
                                    mView.dismissMapOverlayView();
                                }
                            });
                        }
                    }else if ("event_before_out_waitrsp_animation_due_cancel".equals(eventKey)) {
                        // Exit on cancel: a shorter 500 ms camera return with no callback, with
                        // the animation and overlay torn down at once rather than after the move.
                        if (mWaitingForReplyController != null) {
                            mWaitingForReplyController.animateCamera(mPositionBefore3D, 500, null);
                            mSowingAnimationView.stop();
                            mView.dismissMapOverlayView();
                        }
                    }
                }
            };

    /**
     * Set only by enterWaitingForNewReplyScene; resetMap's 3D tilt runs only when it is non-null,
     * which keeps the old mode out of that path.
     */
    private LatLng mStartLatLng;

    public WaitRspMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        mArguments = savedInstanceState;
        // The flag picks both the scene and, below, the set of events listened to; the two choices
        // must stay paired.
        if (CacheApolloUtils.openWaitRspOptimization()) { // 开了Apollo
            enterWaitingForNewReplyScene();
        } else { // 旧版本
            enterWaitingForReplyScene();
        }

        if (CacheApolloUtils.openWaitRspOptimization()) { // 开了Apollo
            subscribe("event_order_created", mOrderCreatedListener);
            subscribe("event_before_out_waitrsp_animation", mEventListener);
            subscribe("event_before_out_waitrsp_animation_due_cancel", mEventListener);
        } else {  // 旧版本
            subscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
        }

    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Re-reads the flag instead of storing it, so unsubscribe matches subscribe only while the
        // flag value is stable.
        if (CacheApolloUtils.openWaitRspOptimization()) { // 开了Apollo
            unsubscribe("event_order_created", mOrderCreatedListener);
            unsubscribe("event_before_out_waitrsp_animation", mEventListener);
            unsubscribe("event_before_out_waitrsp_animation_due_cancel", mEventListener);

        } else {  // 旧版本

            unsubscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
            // A bubble still loading when the page goes would go on redrawing itself forever.
            if (mInfowWindow != null) {
                mInfowWindow.hideLoadingState();
            }

        }

        // 恢复进入3D视角前的相机位置
        if (mPositionBefore3D != null && mWaitingForReplyController != null) {
            mWaitingForReplyController.animateCamera(mPositionBefore3D, 100, null);
        }
        mView.dismissMapOverlayView();
    }

    protected void enterWaitingForReplyScene() {
        mLogger.info("WaitRspMapFlowDelegate enterWaitingForReplyScene..");

        // Prefers the start address on the current order when one exists, otherwise falls back to
        // the one in the form.
        Address start = FormStore.getInstance().getStartAddress();
        if (CarOrderHelper.getOrder() != null && CarOrderHelper.getOrder().startAddress != null) {
            start = CarOrderHelper.getOrder().startAddress;
        }

        // The bubble must exist before the scene is built, because it is handed to the controller
        // right after the scene is built.
        initMockWindow();
        Drawable endPointIcon = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_pickup_icon);
        int navLineColor = DidiThemeManager.getIns().getResPicker(mContext).getColor(R.attr.wait_rsp_pin_navi_line_color);
        LatLng pLatLng = new LatLng(start.getLatitude(), start.getLongitude());
        // Anchor 0.5/0.5 centres the pickup icon on the coordinate.
        AddressMarkerParam param = new AddressMarkerParam(start.getDisplayName(), pLatLng, endPointIcon, 0.5f, 0.5f);
        mWaitingForReplyController = transformToWaitingForReplyScene(new WaitingForReplyParam(param, 1.0f, navLineColor,
                showWalkLine(), mMapChangeListener));
        // Shows the bubble at once with just the right-hand tip text, before any wait-time event
        // has arrived.
        mWaitingForReplyController.updateWaitingForReplyBubble(mInfowWindow);
    }

    protected void enterWaitingForNewReplyScene() {
        mLogger.info("WaitRspMapFlowDelegate enterWaitingForNewReplyScene..");

        Address start = FormStore.getInstance().getStartAddress();
        if (CarOrderHelper.getOrder() != null && CarOrderHelper.getOrder().startAddress != null) {
            start = CarOrderHelper.getOrder().startAddress;
        }

        // The overlay is put up before the scene is built, so the map is locked from the start of
        // the new mode.
        initMapSowingAnimation();
        Drawable endPointIcon = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_pickup_icon);
        int navLineColor = DidiThemeManager.getIns().getResPicker(mContext).getColor(R.attr.wait_rsp_pin_navi_line_color);
        mStartLatLng = new LatLng(start.getLatitude(), start.getLongitude());
        AddressMarkerParam param = new AddressMarkerParam(start.getDisplayName(), mStartLatLng, endPointIcon, 0.5f, 0.5f);
        mWaitingForReplyController = transformToWaitingForNewReplyScene(new WaitingForReplyParam(param, 1.0f, navLineColor,
                showWalkLine(), mMapChangeListener));
    }

    @Override
    protected void resetMap() {
        super.resetMap();

        // Skipped while sowing is running, so a repeated resetMap does not overwrite
        // mPositionBefore3D with the already tilted camera; mStartLatLng is tested first because
        // mSowingAnimationView is null in the old mode.
        if (mStartLatLng != null && !mSowingAnimationView.isSowing()) {
            if (mView.getMapFlowView().getMapView() != null && mView.getMapFlowView().getMapView().getMap() != null) {
                mPositionBefore3D = mView.getMapFlowView().getMapView().getMap().getCameraPosition();
                // Zooms out by 10% around the start point, e.g. zoom 16 becomes 14.4, then tilts
                // to 47 degrees facing north over 1440 ms, the same length as the normal exit
                // animation.
                float zoom = (float) (mPositionBefore3D.zoom * 0.90f);
                CameraPosition cp = CameraPosition.builder().target(mStartLatLng).bearing(0).tilt(47).zoom(zoom).build();
                mWaitingForReplyController.animateCamera(cp, 1440, null);

                mSowingAnimationView.bindMap(mView.getMapFlowView().getMapView().getMap(), mStartLatLng);
                mSowingAnimationView.start();
            }
        }
        // Runs in both modes, whether or not the tilt above happened.
        SceneHelper.getInstance().setEtaExecute(false);
    }

    @Override
    protected Padding getCurrentPadding() {
        boolean fromOpenRide = false;
        // Treated as the open-ride entry only when the saved bundle carries extra_from 1030, the
        // same key under which the panel padding is cached.
        if (mArguments != null && mArguments.getInt("extra_from", -1) == 1030) {
            fromOpenRide = true;
        }
        if (CacheApolloUtils.openWaitRspOptimization() && fromOpenRide) { // 开了Apollo
            // New mode from that entry: uses top and bottom padding cached under 1030, each
            // defaulting to 0 when absent, instead of computing it.
            int topPadding = XPanelStore.getInstance().getCacheData(1030, "extra_map_padding_top", 0);
            int bottomPadding = XPanelStore.getInstance().getCacheData(1030, "extra_map_padding_bottom", 0);
            return new Padding(0, topPadding, 0, bottomPadding);
        } else {
            Padding padding = super.getCurrentPadding();
            // Otherwise the computed padding is used and its positive sides are cached under 1005
            // in separate bundles; e.g. bottom 300 and top 0 caches only the bottom value.
            if (padding.bottom > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_map_padding_bottom", padding.bottom);
                XPanelStore.getInstance().addCache(1005, bundle);
            }
            if (padding.top > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_map_padding_top", padding.top);
                XPanelStore.getInstance().addCache(1005, bundle);
            }
            return padding;
        }
    }

    private void initMapSowingAnimation() {

        mSowingAnimationView = new LottieSowingAnimationView(this, mContext);

        // 地图锁定
        mView.showMapOverlayView(new MapOverlayViewGroup.OverlayViewsBuilder() {
            @Override
            public View getOverlayContentView(Context context) {
                // -1 by -1 is MATCH_PARENT, so the animation covers the whole overlay and blocks
                // touches to the map below.
                mSowingAnimationView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                return mSowingAnimationView;
            }
        });
    }

    private void initMockWindow() {
        mWaitRspPopETAModel = new WaitRspPopETAModel();
        mWaitRspPopETAModel.setRightFirstText(getRightText());
        mInfowWindow = InfoWindowViewFactory.getInfoWindowView(mContext, mWaitRspPopETAModel);
        // The window calls back when it needs redrawing; the null check covers calls made before
        // the controller is assigned, since the window is built first.
        mInfowWindow.setUpdateCallback(new ETAWaitedInfoWindow.IUpdateCallback() {
            @Override
            public void update() {
                if (mWaitingForReplyController != null) {
                    mWaitingForReplyController.updateWaitingForReplyBubble(mInfowWindow);
                }
            }
        });
    }

    /**
     * Relies on the model and window from initMockWindow, which only the old mode creates; the
     * right text is re-read each time because it depends on the form's open-ride state.
     */
    private void buildWaitRspPopETAModel(int intWaitTime) {
        WaitRspPopETATimeModel waitRspPopETATimeModel = new WaitRspPopETATimeModel();
        waitRspPopETATimeModel.setWaitedTime(intWaitTime);
        mWaitRspPopETAModel.setWaitRspPopETATime(waitRspPopETATimeModel);
        mWaitRspPopETAModel.setRightFirstText(getRightText());
        mInfowWindow.setData(mWaitRspPopETAModel);
        mWaitingForReplyController.updateWaitingForReplyBubble(mInfowWindow);
    }


    @Override
    protected ISceneController getSceneController() {
        // Gives the base presenter whichever controller the chosen mode created, so shared map
        // handling acts on the right scene.
        return mWaitingForReplyController;

    }
    protected boolean showWalkLine() {
        // Walking line to the pickup is hidden for open-ride orders.
        return !FormStore.getInstance().isFromOpenRide();
    }

    protected CharSequence getRightText() {
        // The bubble tip switches to the open-ride text when the form came from open ride,
        // otherwise the car-number tip.
        if (FormStore.getInstance().isFromOpenRide()) {
            return ResourcesHelper.getString(mContext, R.string.map_flow_open_ride_wait_rsp_tips);
        } else {
            return ResourcesHelper.getString(mContext, R.string.map_flow_wait_rsp_carnumber_tip);
        }
    }


}
