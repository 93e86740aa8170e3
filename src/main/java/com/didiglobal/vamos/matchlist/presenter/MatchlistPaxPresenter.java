/*
 * Drives the passenger match list for one order. onAdd reads the order id and source page and
 * subscribes three push listeners, and onRemove unsubscribes them. loadData and loadMoreData fetch
 * driver pages through PsngerRequest, and setData renders the first page, picks the empty or
 * normal state and keeps the rec id. Pushes and fetchMatchCount update a new-match count label,
 * and a timeout push or errno sends the user to the timeout page. newEduDrawerShowed writes, and
 * handleNewEduDrawer reads, a comma-separated list of order ids in shared preferences that limits
 * the education drawer.
 */
package com.didiglobal.vamos.matchlist.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.didi.component.core.Animations;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.common.model.VasPreCancelModel;
import com.didiglobal.oasis.common.net.OasGsonUtil;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.common.request.PsngerRequest;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.matchlist.model.VasEducationInfoData;
import com.didiglobal.vamos.matchlist.model.VasNewMatchCount;
import com.didiglobal.vamos.matchlist.model.VasNewOrderCountPushModel;
import com.didiglobal.vamos.matchlist.model.VasOrderTimeoutCanceledPushModel;
import com.didiglobal.vamos.matchlist.model.VasPaxMatchTripOrderData;
import com.didiglobal.vamos.matchlist.model.VasTripOrderInfo;
import com.didiglobal.vamos.matchlist.view.IMatchlistView;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class MatchlistPaxPresenter extends AbsMatchlistPresenter<VasPaxMatchTripOrderData> {

    /**
     * Log tag passed to SystemUtils.log in the two load methods.
     */
    private static final String TAG = "MatchListPaxPresenter";
    /**
     * Server errno values: in loadData's onFail this one goes to the timeout page instead of
     * rendering, and the next one in preCancel's onFail makes the presenter cancel directly.
     */
    private static final int ERRNO_CANCEL_TIMEOUT = 20308;
    private static final int ERRNO_CANCEL_ORDER_CONTROL_DEGRADE = 20310;

    /**
     * Set only in onAdd from the bundle. Every request, push filter and education-drawer record is
     * keyed by it, and the push listeners drop events while it is empty.
     */
    private String orderId;
    /**
     * When it equals "oasis_home" the education drawer is never shown for this screen.
     */
    private String mSourcePage;

    /**
     * Overwritten by each setData call and returned by getRecId.
     */
    private String mRecId;

    public MatchlistPaxPresenter(ComponentParams params) {
        super(params);
    }

    /**
     * The bundle fields are read before subscribing, so a push delivered after subscription
     * already finds orderId set for its id match.
     */
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        orderId = bundle.getString("bundle_extra_order_id");
        mSourcePage = bundle.getString("bundle_extra_order_source");

        subscribe("vas_event_pax_order_status_changed", onStatusChangeListener);
        subscribe("event_pax_order_match_count_changed", onCountPushEvent);
        subscribe("event_pax_order_cancel_timeout", onTimeoutCancelEventListener);
    }

    @Override
    public void showTripDetail() {
        // mData is only filled by setData, so a tap before the first load does nothing and sends
        // no tracking event.
        if (mData == null) {
            return;
        }
        mView.onShowOrderDetail(mData.getOrderInfo(), mData.getPayInfo(), mData.getCouponInfo());
        trackShowTripDetail();
    }

    @Override
    public void back() {
        super.back();
        // Clears the order held by PsngerOrderHelper, so a later status-change event finds no
        // order and returns without navigating.
        PsngerOrderHelper.setOrder(null);
        trackTripListBack();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Unsubscribes the same listener field instances that onAdd subscribed, so the event names
        // and instances must stay paired with onAdd.
        unsubscribe("vas_event_pax_order_status_changed", onStatusChangeListener);
        unsubscribe("event_pax_order_match_count_changed", onCountPushEvent);
        unsubscribe("event_pax_order_cancel_timeout", onTimeoutCancelEventListener);
    }

    @Override
    public void loadData() {
        SystemUtils.log(Log.DEBUG, TAG, "loadData", null, "com.didiglobal.vamos.matchlist.presenter.MatchlistPaxPresenter", 164);
        // Always requests page 0. Success and error both go through setData, so the screen leaves
        // its refreshing state even when the request goes wrong.
        PsngerRequest.getDriverList(mContext, orderId, 0, new OasResponseListener<VasPaxMatchTripOrderData>() {
            @Override
            public void onSuccess(VasPaxMatchTripOrderData data) {
                MatchlistPaxPresenter.this.setData(data);
            }

            @Override
            public void onFail(VasPaxMatchTripOrderData data) {
                if (!TextUtils.isEmpty(data.errmsg)) {
                    ToastHelper.showShortInfo(mContext, data.errmsg);
                }
                // On the timeout errno setData is skipped, so the list is not rendered before
                // leaving for the timeout page.
                if (data.errno == ERRNO_CANCEL_TIMEOUT) {
                    // 订单取消
                    toTripTimeoutPage();
                } else {
                    MatchlistPaxPresenter.this.setData(data);
                }
            }

            @Override
            public void onError(VasPaxMatchTripOrderData data) {
                if (!TextUtils.isEmpty(data.errmsg)) {
                    ToastHelper.showShortInfo(mContext, data.errmsg);
                }
                MatchlistPaxPresenter.this.setData(data);
            }

        });
    }

    @Override
    public void loadMoreData(int page) {
        SystemUtils.log(Log.DEBUG, TAG, "loadMoreData", null, "com.didiglobal.vamos.matchlist.presenter.MatchlistPaxPresenter", 195);
        // Example: 5 trips with hasMore false calls onLoadMoreComplete and then onLoadMoreEnd. No
        // trips with hasMore false calls only onLoadMoreEnd. A null list info also ends loading.
        PsngerRequest.getDriverList(mContext, orderId, page, new OasResponseListener<VasPaxMatchTripOrderData>() {
            @Override
            public void onSuccess(VasPaxMatchTripOrderData data) {
                if (data.getListInfo() != null) {
                    // An empty page with hasMore true still completes the load; hasMore is
                    // checked so loading can stop.
                    if (!data.getListInfo().getTrips().isEmpty() || data.getListInfo().hasMore()) {
                        mView.onLoadMoreComplete(data);
                    }
                    if (!data.getListInfo().hasMore()) {
                        mView.onLoadMoreEnd();
                    }
                } else {
                    mView.onLoadMoreEnd();
                }
            }

            @Override
            public void onFail(VasPaxMatchTripOrderData data) {
                if (!TextUtils.isEmpty(data.errmsg)) {
                    ToastHelper.showShortInfo(mContext, data.errmsg);
                }
                // Fail and error both toast any server message and report onLoadMoreFail, so the
                // view can offer a retry on either.
                mView.onLoadMoreFail();
            }

            @Override
            public void onError(VasPaxMatchTripOrderData data) {
                if (!TextUtils.isEmpty(data.errmsg)) {
                    ToastHelper.showShortInfo(mContext, data.errmsg);
                }
                mView.onLoadMoreFail();
            }
        });
    }

    @Override
    public void fetchMatchCount() {
        Map<String, Object> extra = new HashMap<>();
        // The BFF request sends the order id under "oid" to the "oasis/matchCountLoop" path.
        extra.put("oid", orderId);
        OasBffUtil.requestBff(mContext, extra, new OasResponseListener<VasNewMatchCount>() {
                    @Override
                    public void onSuccess(VasNewMatchCount data) {
                        // The base class gets the count first, then the label is shown and an
                        // update impression is tracked. onFail is empty, so a failed poll changes
                        // nothing on screen.
                        onNewMatchCountLoaded(data);
                        mView.showNewMatchCountLabel(data.getCount());
                        trackUpdateShow();
                    }

                    @Override
                    public void onFail(VasNewMatchCount data) {
                    }
                }, "oasis/matchCountLoop"
        );
    }

    @Override
    public void setData(VasPaxMatchTripOrderData tripOrderData) {
        super.setData(tripOrderData);
        handleNewEduDrawer(tripOrderData.getEducationInfo());
        // The page counts as empty when the list info is missing or holds no trips. isPageEmpty
        // must be set before trackTripListShow, which reports it through getPageEmptyStatus.
        if (tripOrderData.getListInfo() == null || tripOrderData.getListInfo().getTrips().isEmpty()) {
            mView.showEmptyStatus(tripOrderData);
            isPageEmpty = true;
        } else {
            mView.showNormalStatus(tripOrderData);
            isPageEmpty = false;
        }
        // Ends the pull-to-refresh indicator whichever state was chosen.
        mView.setRefreshing(false);

        trackTripListShow();

        //获取上报收集字段
        mRecId = tripOrderData.getRecId();
    }

    private void handleNewEduDrawer(VasEducationInfoData data) {
        if (data == null || "oasis_home".equals(mSourcePage)) {
            return;
        }

        // Example: stored "a,b" and orderId "b" returns here, because the drawer was already shown
        // for this order.
        String selectedOids = OasSPUtil.getPaxNewEduDrawerShowedOids(mContext);
        if (!TextUtils.isEmpty(selectedOids)) {
            for (String oid: selectedOids.split(",")) {
                if (orderId != null && orderId.equals(oid)) {
                    return;
                }
            }
        }
        // Stop showing the drawer once it has been shown for three orders
        if (OasSPUtil.getPaxNewEduDrawerShowedOids(mContext).split(",").length == 3) {
            return;
        }
        mView.showNewEduDrawer(data);
    }

    @Override
    public void preCancel() {
        // Success shows the pre-cancel drawer. On the control-degrade errno the drawer is skipped
        // and cancel runs at once. Other failures and errors show one of two try-again toasts.
        PsngerRequest.preCancelTrip(mContext, orderId, new OasResponseListener<VasPreCancelModel>() {
            @Override
            public void onSuccess(VasPreCancelModel data) {
                super.onSuccess(data);
                mView.showPreCancelDrawer(data);
            }

            @Override
            public void onFail(VasPreCancelModel data) {
                super.onFail(data);
                if (ERRNO_CANCEL_ORDER_CONTROL_DEGRADE == data.errno) {
                    MatchlistPaxPresenter.this.cancel();
                } else {
                    ToastHelper.showShortInfo(mContext, mContext.getResources().getString(R.string.Global_Rider_oasis_abnormal_scene_text_Try_again_slOa));
                }
            }

            @Override
            public void onError(VasPreCancelModel data) {
                super.onError(data);
                ToastHelper.showShortInfo(mContext, mContext.getResources().getString(R.string.Global_Rider_oasis_abnormal_scene_text_Try_again_KtmO));
            }
        });
    }

    @Override
    public void cancel() {
        // Only success is overridden, and it returns to the root page. Other outcomes get only the
        // listener's default handling.
        PsngerRequest.cancelTrip(mContext, orderId, new OasResponseListener<OasBaseObject>() {
            @Override
            public void onSuccess(OasBaseObject data) {
                super.onSuccess(data);
                goBackRoot();
            }
        });
    }

    @Override
    public void newEduDrawerShowed() {
        // Adds orderId to the stored list: nothing stored gives "a", and stored "a" with orderId
        // "b" gives "a,b". handleNewEduDrawer splits this same format on commas.
        if (TextUtils.isEmpty(OasSPUtil.getPaxNewEduDrawerShowedOids(mContext))) {
            OasSPUtil.setPaxNewEduDrawerShowedOids(mContext, orderId);
        } else {
            OasSPUtil.setPaxNewEduDrawerShowedOids(mContext,
                    OasSPUtil.getPaxNewEduDrawerShowedOids(mContext) + "," + orderId);
        }
    }

    @Override
    public String getTripOrderId() {
        return orderId;
    }

    @Override
    public String getRecId(){
        return mRecId;
    }

    /* track start */
    private void trackTripListShow() {
        // Sends the page-empty status as the "type" parameter. The other list events build a map
        // with the same key.
        VasOmegaUtil.trackEvent("gp_vamosTriplist_sw", "type", getPageEmptyStatus());
    }

    private void trackUpdateShow() {
        VasOmegaUtil.trackEvent("gp_vamosUpdate_sw");
    }

    private void trackTripListBack() {
        Map<String, Object> param = new HashMap<>();
        param.put("type", getPageEmptyStatus());
        VasOmegaUtil.trackEvent("gp_vamosTriplist_back", param);
    }

    private void trackShowTripDetail() {
        Map<String, Object> param = new HashMap<>();
        param.put("type", getPageEmptyStatus());
        VasOmegaUtil.trackEvent("gp_vamosTriplist_myorder_ck", param);
    }
    /* track end */

    @Override
    public void toTripDetailPage(String driverId, String recId, int rank) {
        // The driver id goes under the trip-id key, and rank is stored as a string. The detail
        // page opens with the map and a visible back control, sliding in and out.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_extra_order_id", orderId);
        bundle.putString("bundle_extra_trip_id", driverId);
        bundle.putString("rec_id", recId);
        bundle.putString("rank", String.valueOf(rank));
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        bundle.putBoolean("back_visibility", true);
        forward(10201, bundle, new Animations(R.anim.slide_in, 0, 0, R.anim.slide_out));
    }

    @Override
    public void toTripTimeoutPage() {
        // goBackRoot runs before forward, so the timeout page opens from the root and not on top
        // of this list.
        goBackRoot();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_extra_order_id", orderId);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        forward(10202, bundle, new Animations(R.anim.slide_in, 0, 0, R.anim.slide_out));
    }

    /**
     * Ignores the event payload and reads the current order from PsngerOrderHelper, which back
     * clears.
     */
    private BaseEventPublisher.OnEventListener onStatusChangeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String eventName, BaseEventPublisher.NullEvent event) {
            PsngerOrder psngerOrder = PsngerOrderHelper.getOrder();
            if (psngerOrder == null) {
                return;
            }

            // Only these order states move on to the order detail page
            int status = psngerOrder.getStatus();
            // Any other status, or a missing order, leaves the user on the match list.
            if (status != 1 && status != 2
                    && status != 4
                    && status != 14) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("back_visibility", true);
            // Forwards with only a back-visibility flag and no order id in the bundle.
            forward(10104, bundle);
        }
    };

    private BaseEventPublisher.OnEventListener<String> onCountPushEvent = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String eventName, String msg) {
            // The push message is JSON parsed off the calling thread, and parse failures are
            // ignored.
            OasGsonUtil.fromJsonAsync(msg, VasNewOrderCountPushModel.class,
                    new OasGsonUtil.OnFromJsonListener<VasNewOrderCountPushModel>() {
                        @Override
                        public void onSuccess(VasNewOrderCountPushModel model) {
                            if (TextUtils.isEmpty(orderId)) {
                                return;
                            }
                            // Pushes for other orders, or with no count info, are dropped so one
                            // order's list never shows another order's count.
                            if (model == null || model.countInfo == null || !orderId.equals(model.countInfo.id)) {
                                return;
                            }
                            // newCount arrives as a string and is turned into the int the label
                            // expects.
                            mView.showNewMatchCountLabel(Integer.parseInt(model.countInfo.newCount));
                            trackUpdateShow();
                        }

                        @Override
                        public void onFail() {

                        }
                    }
            );
        }
    };

    private BaseEventPublisher.OnEventListener<String> onTimeoutCancelEventListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String msg) {
            // Parsed asynchronously like the count push, and parse failures are ignored.
            OasGsonUtil.fromJsonAsync(msg, VasOrderTimeoutCanceledPushModel.class, new OasGsonUtil.OnFromJsonListener<VasOrderTimeoutCanceledPushModel>() {
                @Override
                public void onSuccess(VasOrderTimeoutCanceledPushModel model) {
                    if (TextUtils.isEmpty(orderId)) {
                        return;
                    }
                    // Only a push whose message id matches this order leads to the timeout page.
                    // The rest are dropped.
                    if (model == null || model.messageInfo == null || !orderId.equals(model.messageInfo.id)) {
                        return;
                    }
                    toTripTimeoutPage();
                }

                @Override
                public void onFail() {

                }
            });
        }
    };
}
