/*
 * Drives the driver-side match list for one trip. It reads the trip id, source and source page
 * from the start bundle, fetches order pages and the new-match count from backend endpoints, and
 * passes the results to the view. setData picks the normal or empty state, records the rec id and
 * may show the education drawer; which trips have already shown that drawer is kept in shared
 * preferences as a comma-separated id list. Two push subscriptions, made in onAdd and dropped in
 * onRemove, act only on messages whose id equals the current trip id: one updates the new-count
 * label, the other leaves for the timeout page. Cancelling goes through a pre-cancel request
 * first, and most user actions also send tracking events.
 */
package com.didiglobal.vamos.matchlist.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.didi.component.core.Animations;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.common.model.VasPreCancelModel;
import com.didiglobal.oasis.common.net.OasGsonUtil;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.matchlist.model.VasDrvMatchTripOrderData;
import com.didiglobal.vamos.matchlist.model.VasEducationInfoData;
import com.didiglobal.vamos.matchlist.model.VasNewMatchCount;
import com.didiglobal.vamos.matchlist.model.VasNewOrderCountPushModel;
import com.didiglobal.vamos.matchlist.model.VasOrderTimeoutCanceledPushModel;
import com.didiglobal.vamos.matchlist.model.VasTripOrderInfo;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class MatchlistDrvPresenter extends AbsMatchlistPresenter<VasDrvMatchTripOrderData> {

    /**
     * Backend errno for which loadData goes straight to the timeout page instead of rendering the
     * response.
     */
    private static final int ERRNO_CANCEL_TIMEOUT = 20208;
    /**
     * Backend errno for which preCancel skips the drawer and calls cancel directly.
     */
    private static final int ERRNO_CANCEL_TRIP_CONTROL_DEGRADE = 20210;

    /**
     * Trip id from the start bundle, sent as trip_id by every request here and compared with push
     * message ids; when it is null or empty, both push handlers ignore every message.
     */
    private String mTripId;
    /**
     * Defaults to an empty string when the bundle has no source, so the source param is never
     * null.
     */
    private String source;
    /**
     * Overwritten by every setData call and returned by getRecId.
     */
    private String mRecId;
    /**
     * When it equals "oasis_home", the education drawer is never shown.
     */
    private String mSourcePage;

    public MatchlistDrvPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        mTripId = bundle.getString("bundle_extra_trip_id");
        source = bundle.getString("bundle_extra_source", "");
        mSourcePage = bundle.getString("bundle_extra_order_source");
        // Publishes the trip id in the shared order cache; back later clears the cache's current
        // trip.
        DrvOrderCache.getInstance().matchListTripId = mTripId;
        // The listeners are held in fields so onRemove can pass the same instances to unsubscribe.
        subscribe("event_drv_trip_match_count_changed", onCountPushEvent);
        subscribe("event_drv_trip_timeout_canceled", onTripTimeoutCanceledPushEvent);

        //激励活动
        if (mComponentCreator != null) {
            // The reward component is inflated only when a component creator is present.
            inflateComponent("vas_xpanel", this.mView.getRewardContainer(), null);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_drv_trip_match_count_changed", onCountPushEvent);
        unsubscribe("event_drv_trip_timeout_canceled", onTripTimeoutCanceledPushEvent);
    }

    @Override
    public void back() {
        super.back();
        // Clears the current trip in the shared cache before the back tracking event is sent.
        DrvOrderCache.getInstance().setCurrentTrip(null);
        trackTripListBack();
    }

    @Override
    public void showTripDetail() {
        // Does nothing until setData has stored data.
        if (this.mData == null) {
            return;
        }
        VasTripOrderInfo tripData = this.mData.getRouteInfo();
        this.mView.onShowTripDetail(tripData);
        trackShowTripDetail();
    }

    private BaseEventPublisher.OnEventListener<String> onCountPushEvent = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String s, String message) {
            OasGsonUtil.fromJsonAsync(message, VasNewOrderCountPushModel.class,
                    new OasGsonUtil.OnFromJsonListener<VasNewOrderCountPushModel>() {
                        @Override
                        public void onSuccess(VasNewOrderCountPushModel event) {
                            // Messages for other trips or without countInfo are dropped. newCount
                            // goes through Integer.parseInt, so it must be a decimal integer
                            // string; for example, "3" shows a label of 3.
                            if (!TextUtils.isEmpty(mTripId) && event != null && event.countInfo != null && mTripId.equals(event.countInfo.id)) {
                                mView.showNewMatchCountLabel(Integer.parseInt(event.countInfo.newCount));
                            }
                        }

                        @Override
                        public void onFail() {
                        }
                    });
        }
    };

    private BaseEventPublisher.OnEventListener<String> onTripTimeoutCanceledPushEvent = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String s, String message) {
            OasGsonUtil.fromJsonAsync(message, VasOrderTimeoutCanceledPushModel.class,
                    new OasGsonUtil.OnFromJsonListener<VasOrderTimeoutCanceledPushModel>() {
                        @Override
                        public void onSuccess(VasOrderTimeoutCanceledPushModel event) {
                            // Only a timeout push for this trip leaves the list.
                            if (!TextUtils.isEmpty(mTripId) && event != null && event.messageInfo != null && mTripId.equals(event.messageInfo.id)) {
                                toTripTimeoutPage();
                            }
                        }

                        @Override
                        public void onFail() {
                        }
                    });
        }
    };

    @Override
    public void loadData() {
        SystemUtils.log(Log.DEBUG, "MatchlistDrvPresenter", "loadData", null,
                "com.didiglobal.vamos.matchlist.presenter.MatchlistDrvPresenter", 151);
        // The first load always asks for page_no 0; loadMoreData sends the caller's page index
        // with the same endpoint and params.
        Map<String, Object> params = new HashMap<>();
        params.put("trip_id", mTripId);
        params.put("page_no", 0);
        params.put("source", source);
        OasBffUtil.requestBff(mContext, params, new OasResponseListener<VasDrvMatchTripOrderData>() {
            @Override
            public void onSuccess(VasDrvMatchTripOrderData successModel) {
                setData(successModel);
            }

            @Override
            public void onFail(VasDrvMatchTripOrderData data) {
                if (!TextUtils.isEmpty(data.errmsg)) {
                    ToastHelper.showShortInfo(mContext, data.errmsg);
                }
                // After an optional toast of errmsg, errno 20208 leaves via toTripTimeoutPage. Any
                // other failure still goes through setData, so the failed response decides the
                // empty or normal state.
                if (data.errno == ERRNO_CANCEL_TIMEOUT) {
                    toTripTimeoutPage();
                } else {
                    setData(data);
                }


            }

            @Override
            public void onError(VasDrvMatchTripOrderData data) {
                if (!TextUtils.isEmpty(data.errmsg)) {
                    ToastHelper.showShortInfo(mContext, data.errmsg);
                }
                // Errors render the response the same way as failures, but without the timeout
                // check.
                setData(data);
            }
        }, "oasis/dPullOrders");
    }

    @Override
    public void loadMoreData(final int pageIndex) {
        SystemUtils.log(Log.DEBUG, "MatchlistDrvPresenter", "loadMoreData", null,
                "com.didiglobal.vamos.matchlist.presenter.MatchlistDrvPresenter", 189);
        Map<String, Object> params = new HashMap<>();
        params.put("trip_id", mTripId);
        params.put("page_no", pageIndex);
        params.put("source", source);
        OasBffUtil.requestBff(mContext, params, new OasResponseListener<VasDrvMatchTripOrderData>() {
            @Override
            public void onSuccess(VasDrvMatchTripOrderData successModel) {
                // Missing list info ends paging. An empty page with hasMore true appends nothing,
                // completes the load and does not end paging.
                if (successModel.getListInfo() != null) {
                    // For example, an empty page with hasMore false skips onLoadMoreComplete and
                    // only calls onLoadMoreEnd, while a non-empty last page calls both, completion
                    // first.
                    if (!successModel.getListInfo().getOrders().isEmpty()
                            || successModel.getListInfo().hasMore()) {
                        mView.onLoadMoreComplete(successModel);
                    }
                    if (!successModel.getListInfo().hasMore()) {
                        mView.onLoadMoreEnd();
                    }
                } else {
                    mView.onLoadMoreEnd();
                }
            }

            @Override
            public void onFail(VasDrvMatchTripOrderData data) {
                if (!TextUtils.isEmpty(data.errmsg)) {
                    ToastHelper.showShortInfo(mContext, data.errmsg);
                }
                // Failures and errors both report onLoadMoreFail and never call onLoadMoreEnd.
                mView.onLoadMoreFail();
            }

            @Override
            public void onError(VasDrvMatchTripOrderData data) {
                if (!TextUtils.isEmpty(data.errmsg)) {
                    ToastHelper.showShortInfo(mContext, data.errmsg);
                }
                mView.onLoadMoreFail();
            }
        }, "oasis/dPullOrders");
    }

    @Override
    public void fetchMatchCount() {
        Map<String, Object> params = new HashMap<>();
        params.put("trip_id", mTripId);
        OasBffUtil.requestBff(mContext, params, new OasResponseListener<VasNewMatchCount>() {
            @Override
            public void onSuccess(VasNewMatchCount successModel) {
                // The count model goes to onNewMatchCountLoaded before the label is updated;
                // failures do nothing, so the label keeps its last value.
                onNewMatchCountLoaded(successModel);
                mView.showNewMatchCountLabel(successModel.getCount());
            }

            @Override
            public void onFail(VasNewMatchCount data) {

            }

        }, "oasis/matchCountLoop");
    }


    @Override
    public void setData(VasDrvMatchTripOrderData data) {
        super.setData(data);

        // data must be non-null, because getEducationInfo is called on it without a check,
        // including on failed responses passed in from loadData.
        handleNewEduDrawer(data.getEducationInfo());

        // The page counts as empty when the list info is missing or holds no orders. The
        // show-tracking call below runs after this flag is set and sends getPageEmptyStatus as its
        // type.
        if (data.getListInfo() != null && !data.getListInfo().getOrders().isEmpty()) {
            isPageEmpty = false;
            mView.showNormalStatus(data);
        } else {
            isPageEmpty = true;
            mView.showEmptyStatus(data);
        }

        mRecId = data.getRecId();

        //页面展示打点
        trackTripListShow();
    }


    private void handleNewEduDrawer(VasEducationInfoData newEduDrawerData) {
        // No drawer when there is no education data or when the source page is "oasis_home".
        if (newEduDrawerData != null && !"oasis_home".equals(mSourcePage)) {
            final String showedTripIds = OasSPUtil.getDrvNewEduDrawerShowedTripIds(mContext);
            //没弹过，展示
            if (!TextUtils.isEmpty(showedTripIds)) {
                // The stored value is the comma-separated trip id list written by
                // newEduDrawerShowed; a match with this trip means the drawer was already shown
                // for it.
                final String[] tripIds = showedTripIds.split(",");
                for (String id : tripIds) {
                    if (mTripId != null && mTripId.equals(id)) {
                        //弹过，当前不弹
                        return;
                    }
                }
            }
            // Caps the drawer at NEW_EDU_DRAWER_SHOW_TIMES trips by reading the stored list again
            // and counting its comma-separated entries; for example, "a,b,c" counts as 3.
            if(OasSPUtil.getDrvNewEduDrawerShowedTripIds(mContext).split(",").length == NEW_EDU_DRAWER_SHOW_TIMES){
                //不能超过最多展示次数
                return;
            }
            mView.showNewEduDrawer(newEduDrawerData);
        }
    }

    @Override
    public void preCancel() {
        Map<String, Object> params = new HashMap<>();
        params.put("trip_id", mTripId);
        OasBffUtil.requestBff(mContext, params, new OasResponseListener<VasPreCancelModel>() {
            @Override
            public void onSuccess(VasPreCancelModel successModel) {
                super.onSuccess(successModel);
                // Success shows the pre-cancel drawer and sends the popup tracking event.
                mView.showPreCancelDrawer(successModel);
                trackShowPreCancelPopup();
            }

            @Override
            public void onFail(VasPreCancelModel data) {
                super.onFail(data);
                // Errno 20210 cancels the trip at once without the drawer; any other failure shows
                // a retry toast.
                if (ERRNO_CANCEL_TRIP_CONTROL_DEGRADE == data.errno) {
                    cancel();
                } else {
                    ToastHelper.showShortInfo(mContext,
                            mContext.getResources().getString(R.string.Global_Rider_oasis_abnormal_scene_text_Try_again_slOa));
                }
            }

            @Override
            public void onError(VasPreCancelModel data) {
                super.onError(data);
                ToastHelper.showShortInfo(mContext,
                        mContext.getResources().getString(R.string.Global_Rider_oasis_abnormal_scene_text_Try_again_KtmO));
            }
        }, "oasis/dPreCancelTrip");
    }

    @Override
    public void cancel() {
        Map<String, Object> params = new HashMap<>();
        params.put("trip_id", mTripId);
        OasBffUtil.requestBff(mContext, params, new OasResponseListener<OasBaseObject>() {
            @Override
            public void onSuccess(OasBaseObject successModel) {
                super.onSuccess(successModel);
                // Only success is handled here; a successful cancel returns to the root page.
                goBackRoot();
            }
        }, "oasis/dCancelTrip");
    }

    @Override
    public void newEduDrawerShowed() {
        // The first id is stored alone and later ones are appended after a comma, for example "t1"
        // then "t1,t2", which is the format handleNewEduDrawer splits.
        if (TextUtils.isEmpty(OasSPUtil.getDrvNewEduDrawerShowedTripIds(mContext))) {
            OasSPUtil.setDrvNewEduDrawerShowedTripids(mContext, mTripId);
        } else {
            final String ids = OasSPUtil.getDrvNewEduDrawerShowedTripIds(mContext) + "," + mTripId;
            OasSPUtil.setDrvNewEduDrawerShowedTripids(mContext, ids);
        }
    }

    @Override
    public String getTripOrderId() {
        return mTripId;
    }

    @Override
    public String getRecId() {
        return mRecId;
    }

    private void trackTripListShow() {
        Map<String, Object> omegaParams = new HashMap<>();
        omegaParams.put("type", getPageEmptyStatus());
        omegaParams.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent("gd_vamosTriplist_sw", omegaParams);
    }

    private void trackTripListBack() {
        Map<String, Object> omegaParams = new HashMap<>();
        omegaParams.put("type", getPageEmptyStatus());
        omegaParams.put("driver_id", OasNationComponentDataUtil.getUid());
        // business_type is always "0" for the back event.
        omegaParams.put("business_type", "0");
        VasOmegaUtil.trackEvent("gd_vamosTriplist_back", omegaParams);
    }

    private void trackShowTripDetail() {
        Map<String, Object> omegaParams = new HashMap<>();
        omegaParams.put("type", getPageEmptyStatus());
        omegaParams.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent("gd_vamosTriplist_myorder_ck", omegaParams);
    }

    private void trackShowPreCancelPopup() {
        Map<String, Object> omegaParams = new HashMap<>();
        // page is always "wait" for the pre-cancel popup event.
        omegaParams.put("page", "wait");
        omegaParams.put("driver_id", OasNationComponentDataUtil.getUid());
        omegaParams.put("trip_id", mTripId);
        VasOmegaUtil.trackEvent("gd_oasisCancelTrip_popup_sw", omegaParams);
    }

    @Override
    public void toTripDetailPage(String orderId, String recId, int rankIndex) {
        Bundle bundle = new Bundle();
        // The detail page receives the order, this trip, the rec id, the rank as a string and the
        // source, and is told to show the map and the back control.
        bundle.putString("bundle_extra_order_id", orderId);
        bundle.putString("bundle_extra_trip_id", mTripId);
        bundle.putString("rec_id", recId);
        bundle.putString("rank", String.valueOf(rankIndex));
        bundle.putString("from_source", source);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        bundle.putBoolean("back_visibility", true);
        forward(10601, bundle, new Animations(R.anim.slide_in, 0, 0, R.anim.slide_out));
    }

    @Override
    public void toTripTimeoutPage() {
        // Returns to the root first, so the timeout page opens on top of the root rather than this
        // list; it gets the trip id and no map.
        goBackRoot();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_extra_trip_id", mTripId);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        forward(10602, bundle, new Animations(R.anim.slide_in, 0, 0, R.anim.slide_out));
    }
}
