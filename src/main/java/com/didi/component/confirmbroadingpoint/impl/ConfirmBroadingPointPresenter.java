/*
 * Drives the title and subtitle of the confirm-pickup-point panel from the current departure
 * address and the shared form store, and starts the order when the user confirms. onAdd subscribes
 * two listeners to three event keys and onRemove unsubscribes the same pairs, so a key added to
 * one must be added to the other. updateContent picks one subtitle through a fixed priority order
 * and then hands over to the superclass. Two tracing calls fire only while the panel's view is
 * attached and visible: one on page resume and one when the suggestion page is hidden.
 */
package com.didi.component.confirmbroadingpoint.impl;

import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.util.PolygonUtil;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.helper.SceneHelper;
import com.didi.component.confirmbroadingpoint.AbsConfirmBroadingPointPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.globalgenerickit.ComponentConfigManager;
import com.didi.global.globalgenerickit.config.GGKConfigManager;
import com.didi.map.global.model.DepartureAddress;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.map.LocationPerformer;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmBroadingPointPresenter extends AbsConfirmBroadingPointPresenter {

    /**
     * Built with getClass(), so log lines carry the runtime class name, including that of any
     * subclass.
     */
    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    public ConfirmBroadingPointPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle saveInstanceState) {
        super.onAdd(saveInstanceState);
        subscribe("event_hide_sug_page_container", mEventListener);
        subscribe("event_show_confirm_address", mEventListener);
        subscribe("event_to_form_departure_start_drag", mDepartureStartDragListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_hide_sug_page_container", mEventListener);
        unsubscribe("event_show_confirm_address", mEventListener);
        unsubscribe("event_to_form_departure_start_drag", mDepartureStartDragListener);
    }

    @Override
    protected void updateContent(boolean isStartDragging, Address mAddress) {
        // When isStartDragging is false no title or subtitle is changed here and only the
        // superclass update runs.
        if (isStartDragging) {
            // This branch handles an address that has pickup points, and it guarantees
            // mDepartureAddress is non-null for every use inside it.
            if (mDepartureAddress != null && mDepartureAddress.pickUpPointSize > 0) {
                mLogger.info(" AbsConfirmBroadingPointPresenter  >> mDepartureAddress.pickUpPointSize:" + mDepartureAddress.pickUpPointSize);
                // ret records whether setTitleFromServer succeeded; when it is false, the local
                // recommend title and, further down, the recommend subtitle are used as fallbacks.
                boolean ret = setTitleFromServer(false, mAddress);
                if (!ret) {
                    // The auto-name title is used only on first entry, so later updates after a
                    // failed server title leave the current title unchanged.
                    if (mDepartureAddress.isRecommendPoi() && isFirstEnter) {
                        setTitle(ResourcesHelper.getString(mContext, R.string.global_confirm_recommend_first_auto_name));
                    }
                }
                // Priority order for the subtitle: zoneStatus 1 first, then a no-stop zone that
                // contains the user, then the quota fence, then the carpool line, and finally the
                // recommend count. Each step is checked only when the ones before it fail.
                if (mDepartureAddress.zoneStatus == 1) {
                    setForbiddenArea(mDepartureAddress);
                } else {
                    // A matching zone with an empty areaPickupDesc leaves the subtitle unchanged
                    // rather than falling through to the later cases.
                    if (isForbiddenAreaHaveRecommend(mDepartureAddress)) {
                        if (mDepartureAddress.noStopZoneInfo != null && !TextUtils.isEmpty(mDepartureAddress.noStopZoneInfo.areaPickupDesc)) {
                            setSubTitle(mDepartureAddress.noStopZoneInfo.areaPickupDesc);
                        }
                    } else {
                        if (FormStore.getInstance().isInQuotaFence() && FormStore.getInstance().isQuotaInCurEstimateItem()) {
                            setSubTitle(ResourcesHelper.getString(mContext, R.string.global_confirm_broading_title_quota), 1);
                        } else {
                            // This carpool condition is the exact negation of the one in
                            // mDepartureStartDragListener, so the two always pick opposite title
                            // paths.
                            if (FormStore.getInstance().isCarPoolLineBeforeHaveOrder() && !FormStore.getInstance().isTwoPriceBiz() && !FormStore.getInstance().isNotMatchDiscount()) {
                                setSubTitle(ResourcesHelper.getString(mContext, R.string.global_confirm_carpool_subtitle), 1);
                            } else {
                                // A successful server title suppresses the count subtitle.
                                // Otherwise a recommended POI with, say, 3 pickup points passes 3,
                                // and any other address passes 0.
                                if (!ret) {
                                    if (mDepartureAddress.isRecommendPoi()) {
                                        setRecommendSubTitle(mDepartureAddress.pickUpPointSize);
                                    } else {
                                        setRecommendSubTitle(0);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached when mDepartureAddress is null or has no pickup points, so the
                // zoneStatus check must test for null first.
                boolean ret = setTitleFromServer(false, mAddress);
                if (mDepartureAddress != null && mDepartureAddress.zoneStatus == 1) {
                    setForbiddenArea(mDepartureAddress);
                } else {
                    if (FormStore.getInstance().isInQuotaFence() && FormStore.getInstance().isQuotaInCurEstimateItem()) {
                        setSubTitle(ResourcesHelper.getString(mContext, R.string.global_confirm_broading_title_quota));
                    } else {
                        // mAddress is dereferenced here, so on this path the caller must pass a
                        // non-null address.
                        setDefaultSubTitle(mAddress.getLatitude(), mAddress.getLongitude(), ret);
                    }
                }
            }
        }
        // The superclass update always runs last, after any title or subtitle set above.
        super.updateContent(isStartDragging, mAddress);
    }

    @Override
    public void onConfirmClicked() {
        super.onConfirmClicked();
        FormStore formStore = FormStore.getInstance();
        // The departure address is copied into the start address before tracking and before the
        // send-order event goes out; with no departure address the start address is left as it
        // was.
        if (formStore.getDepartureAddress() != null) {
            formStore.setStartAddress(formStore.getDepartureAddress(),false);
        }
        trackSubmit();
        doPublish("event_request_action_send_order");
    }

    /**
     * One listener serves two keys and tells them apart by the key string; any other key it
     * receives does nothing.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    if ("event_hide_sug_page_container".equals(key)) {
                        View view = mView.getView();
                        // The view counts as shown only when it exists, has a parent and is
                        // VISIBLE; a detached or hidden panel records nothing.
                        if (view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE) {
                            SceneHelper.getInstance().traceAFAEventIfNeed();
                        }
                    } else if ("event_show_confirm_address".equals(key)) {
                        // The new estimate UI requests its popup through GGKConfigManager with a
                        // popup tag; otherwise the older component dialog is shown for the same
                        // page key.
                        if(NewUISwitchUtils.isEstimateNewUI()){
                            GGKConfigManager.requestConfig(getHost().getActivity(), null, "pTakeCarPlace", null, "passenger_newPopup");
                        }else{
                            ComponentConfigManager.showCompoentConfigDialog(getHost().getActivity(), null, "pTakeCarPlace");
                        }
                        // The subtitle is hidden and its colour reset to gray, so a warning colour
                        // from an earlier forbidden-area state does not carry over.
                        hideSubTitle();
                        setSubTitleColor(ResourcesHelper.getColor(mContext, R.color.gray));
                        if (FormStore.getInstance().isCarPoolLineBeforeHaveOrder() && !FormStore.getInstance().isTwoPriceBiz() && !FormStore.getInstance().isNotMatchDiscount()) {
                            setTitle(ResourcesHelper.getString(mContext, R.string.global_confirm_broading_title));
                        } else {
                            setTitle(ResourcesHelper.getString(mContext, R.string.global_confirm_recommend_default_tips));
                        }
                    }
                }
            };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mDepartureStartDragListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // The dragging tip is set only outside the carpool-line case, so in that case the
            // title set when the address is shown stays in place while dragging.
            if ((!FormStore.getInstance().isCarPoolLineBeforeHaveOrder()) || FormStore.getInstance().isTwoPriceBiz() || FormStore.getInstance().isNotMatchDiscount()) {
                setTitle(ResourcesHelper.getString(mContext, R.string.global_confirm_recommend_dragging_tips));
            }
        }
    };


    /**
     * Returns true only for a recommended POI whose non-empty no-stop polygon contains the
     * device's last known location; a null address, an empty polygon or no location all give
     * false.
     */
    private boolean isForbiddenAreaHaveRecommend(DepartureAddress address) {
        if (address == null) {
            return false;
        }
        if (address.isRecommendPoi() && address.noStopZoneInfo != null && address.noStopZoneInfo.polygon != null && address.noStopZoneInfo.polygon.size() > 0) {
            List<PointF> points = new ArrayList<>();
            for (FenceLatLng fenceLatLng : address.noStopZoneInfo.polygon) {
                // Latitude goes into x and longitude into y, both narrowed to float; the location
                // point below uses the same order, so the two axes line up.
                points.add(new PointF((float) fenceLatLng.lat, (float) fenceLatLng.lng));
            }
            if (points.size() > 0 && LocationPerformer.getInstance().getLastLocation() != null) {
                return PolygonUtil.contains(points, new PointF((float) LocationPerformer.getInstance().getLastLocation().getLatitude(),
                        (float) LocationPerformer.getInstance().getLastLocation().getLongitude()));
            }
        }
        return false;
    }



    /**
     * Confirm is disabled even when no forbidden reason is given, in which case the subtitle keeps
     * its previous text. The address must be non-null, and both callers check that first.
     */
    private void setForbiddenArea(DepartureAddress address) {
        if (address.noStopZoneInfo != null && !TextUtils.isEmpty(address.noStopZoneInfo.forbiddenReason)) {
            setSubTitleWarning(address.noStopZoneInfo.forbiddenReason);
        }
        enableConfirm(false);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Tracing runs on every resume, under the same attached-and-visible check as the
        // suggestion-page event.
        trackSWEventIfNeed();
    }

    private void trackSWEventIfNeed() {
        View view = mView.getView();
        if (view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE) {
            SceneHelper.getInstance().traceABAEventIfNeed();
        }
    }

}
