/*
 * Drives the destination box on the older home page layout. It picks the card shown under the box:
 * an order-ban banner, a location guide, a CPF guide, or up to three recommended destinations with
 * a coupon hint. It also turns taps on the box, list items and one-key items into FormStore data
 * and page forwards. homepageAddressPriorityCheck is the central decision path; it runs after
 * onAdd's CPF Apollo request, on resume after the first add, on returning home and after a
 * successful CPF signing. Network callbacks fill shared fields (mResultList, mSearchId,
 * mOrderBanInfo, isHasOneKeyItem) that click handlers and tracking read later, while isInHome
 * gates padding events and the ban pop-up.
 */
package com.didi.component.homedestination.oldversion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.didi.address.AddressResult;
import com.didi.component.business.cpf.CPFAuthWebActivity;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.model.HomeCardModel;
import com.didi.component.business.model.LocationGuide;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.util.OrderBanUIUtils;
import com.didi.component.business.util.SendOrderUtils;
import com.didi.component.business.web.GlobalWebUrl;
import com.didi.component.common.cache.CacheApolloUtils;
import com.didi.component.common.dialog.GlobalCommonBottomPop;
import com.didi.component.common.helper.SceneHelper;
import com.didi.component.common.model.CPFBlockingModel;
import com.didi.component.common.model.HomeCouponPerception;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.GLog;
import com.didi.component.common.util.SearchIdUploadManager;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.homedestination.abs.AbsHomeDestinationPresenter;
import com.didi.component.homedestination.model.HomeCardListResponse;
import com.didi.component.homedestination.model.HomeCpfAwareResponse;
import com.didi.component.homedestination.net.HomeCardListWrapperRequest;
import com.didi.component.homedestination.net.HomeCouponRequest;
import com.didi.component.homedestination.net.HomeGetRecRequest;
import com.didi.component.homedestination.net.HomeOrderBanRequest;
import com.didi.reactive.tracker.EventTracker;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.sidebar.SidebarEvent;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.OrderBanCardInfo;
import com.didi.travel.psnger.model.response.OrderBanPopInfo;
import com.didi.travel.psnger.store.DDTravelConfigStore;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.ModelConverter;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版首页目的地控制器
 */
public class HomeDestinationPresenter extends
        AbsHomeDestinationPresenter<IHomeDestinationView>
        implements HomeDestinationRecAdapter.OnItemClickListener, IHomeDestinationView.IClickCallBack {

    private static final String TAG = "HomeDestination";

    /**
     * Request code for the CPF signing page; onActivityResult matches it to decide whether to
     * rerun the priority check.
     */
    private static final int REQUEST_CODE_CPF_AUTH = 25;

    /**
     * Busy flag so that showFetchCouponOrGuess does not start a second recommendation and coupon
     * fetch while one is running; it is set before the requests and cleared again in their
     * callbacks.
     */
    private boolean mIsRequestingRecAndCoupon = false;
    private BusinessContext mBusinessContext;
    /**
     * Last published bottom edge of this view in window coordinates (measured height plus window
     * y); a value is published only when it differs from this one.
     */
    private int mPaddingTop;
    /**
     * True while the home page is shown; onRemove and onLeaveHome clear it and onBackHome sets it
     * again. Padding publication and the ban pop-up both check it.
     */
    private boolean isInHome = true;
    /**
     * Set by onAdd and cleared by the first onPageResume, so that resume does not repeat the
     * priority check that onAdd already starts.
     */
    private boolean isFirstAdd = true;
    /**
     * Whether the latest recommendation response holds a one-key item; when true, the coupon
     * callback hides the coupon hint, and item-click tracking reports it as is_fastCall.
     */
    private boolean isHasOneKeyItem = false;
    /**
     * Latest available ban info taken from any card response; click() reads it to decide whether
     * the ban pop-up replaces the search page. Logout resets it to null.
     */
    private OrderBanCardInfo mOrderBanInfo;
    /**
     * Pop-up returned by OrderBanUIUtils, kept so that leaving home or removal can dismiss it.
     */
    private GlobalCommonBottomPop mOrderBanPop;

    /**
     * Cards actually shown in the recommendation list: at most three, each with a non-blank
     * display name. Item-click positions index into this list.
     */
    private List<HomeCardModel> mResultList = new ArrayList<HomeCardModel>();

    /**
     * Search id of the response that last filled mResultList, sent with the fold and item-click
     * events.
     */
    private String mSearchId = "";
    private String mSearchName = "";
    /**
     * 是否隐藏猜你想去列表，默认值同Apollo
     */
    private boolean mIsHideRec = true;

    /**
     * Keeps the business context, used to read the current product id for the coupon request and
     * to set default car info for one-key orders.
     */
    public HomeDestinationPresenter(ComponentParams params) {
        super(params);
        mBusinessContext = params.bizCtx;
    }

    /**
     * Called when the recommendation list is folded; reports the fold together with the
     * coordinates of the current cards.
     */
    public void onHideRecListCallback() {
        trackEventForGuessDestinationFold();
    }

    @Override
    public void longClick() {
        // do nothing
    }

    /**
     * 猜你想去列表收起时打点
     */
    private void trackEventForGuessDestinationFold() {
        // Payload is guessDesid plus a JSON array string with one lat/lng object per card that has
        // base info; for example, three cards with base info give an array of three objects.
        Map<String, Object> params = new HashMap<String, Object>();
        JSONArray jsonArray = new JSONArray();

        params.put("guessDesid", mSearchId);
        if (mResultList != null && mResultList.size() > 0) {
            for (HomeCardModel card : mResultList) {
                if (card.base_info != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("lat", card.base_info.lat);
                        jsonObject.put("lng", card.base_info.lng);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        params.put("to_address_list", jsonArray.toString());
        GlobalOmegaUtils.trackEvent("requireDlg_guessDestination_fold", params);
    }

    /**
     * 生命周期：添加页面
     *
     * @param bundle
     */
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Marks the first add so that the following onPageResume skips its own priority check.
        isFirstAdd = true;
        subscribe("event_on_touch_the_map", mMapTouchEventListener);
        subscribe("event_decide_show_tips", mShowTipsEventListener);
        // The priority check waits until the view is made visible and the CPF blocking Apollo
        // request has ended; it runs on success and on failure alike, so the home cards are
        // decided whatever that request returns.
        mView.setVisibility(View.VISIBLE, new Runnable() {
            @Override
            public void run() {
                CarRequest.getCPFBlockingSuffixApolloV2(mContext, new ResponseListener<CPFBlockingModel>() {
                    @Override
                    public void onSuccess(CPFBlockingModel cpfBlockingModel) {
                        homepageAddressPriorityCheck();
                    }

                    @Override
                    public void onFail(CPFBlockingModel cpfBlockingModel) {
                        homepageAddressPriorityCheck();
                    }
                });
            }
        });
        NationComponentDataUtil.addLoginOutlistener(mLoginOutListener);
        mView.setGuessItemClickListener(this);
        // Both experiments are registered for sampling. When the jp switch is on, its keep param
        // decides mIsHideRec; otherwise the BR experiment does. A keep value of 0 means the list
        // hides on map touch, and any other value keeps it.
        GlobalApolloUtil.addToTotalSample("Mapdraging_Guess_Test_BR");
        GlobalApolloUtil.addToTotalSample("Direct_Call_Test_Pid");
        if (GlobalApolloUtil.getStatus("mapdraging_guess_jp")) {
            mIsHideRec = GlobalApolloUtil.getParam("mapdraging_guess_jp", "keep", 0) == 0;
        } else {
            mIsHideRec = GlobalApolloUtil.getParam("Mapdraging_Guess_Test_BR", "keep", 0) == 0;
        }
        bindRxEventTracker();
    }

    private void bindRxEventTracker() {
        // Reports the show event once the view is displayed.
        EventTracker.bind(mView.getView())
                .trackOnShow(true, "pas_home_sw_new");
    }

    /**
     * 拉取首页的优惠券信息
     */
    private void fetchHomeCouponPerception() {
        // The coupon request carries only the current product id; the callbacks below choose
        // between the local coupon hint, the newbie coupon event and the where-to-go tip.
        HomeCouponRequest couponRequest = new HomeCouponRequest(mContext);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("product_id", BusinessUtils.getCurrentBID(mBusinessContext));
        couponRequest.fetchHomeCoupon(mContext, params, new ResponseListener<HomeCouponPerception>() {
            @Override
            public void onSuccess(HomeCouponPerception homeCouponPerception) {
                // With a one-key item present, the local hint is hidden, the hide event is
                // published and the estimate time is stamped in FormStore; the tip decision is
                // skipped.
                if (isHasOneKeyItem) {
                    mView.hideCouponPerception();
                    doPublish("event_hiden_newbee_coupon", homeCouponPerception);
                    FormStore.getInstance().setEstimateTime(System.currentTimeMillis());
                    return;
                }
                if (homeCouponPerception != null) {
                    // A showCoupon response goes to the newbie coupon handler through the event,
                    // so the local hint is hidden rather than shown twice.
                    if (homeCouponPerception.showCoupon) {
                        mView.hideCouponPerception();
                        doPublish("event_show_newbee_coupon", homeCouponPerception);
                    } else {
                        doPublish("event_hiden_newbee_coupon", homeCouponPerception);
                        //最后在内部判断，减少逻辑分支
                        if (!TextUtils.isEmpty(homeCouponPerception.getDetailText())) {
                            mView.showCouponPerception(homeCouponPerception);
                            // Only runs when the coupon hint was just shown, so an open tip popup
                            // is shown again after it.
                            resetGuideTipsIfCouponShown();
                        } else {
                            mView.hideCouponPerception();
                        }
                        // The tip decision runs after the coupon hint is settled, in both the
                        // shown and the hidden case.
                        decideShowTips();
                    }
                } else {
                    decideShowTips();
                    mView.hideCouponPerception();
                    doPublish("event_hiden_newbee_coupon", homeCouponPerception);
                }
                // Clears the busy flag after a success; the error and fail callbacks clear it as
                // well.
                mIsRequestingRecAndCoupon = false;
            }

            @Override
            public void onError(HomeCouponPerception homeCouponPerception) {
                GLog.w(TAG, "fetch home coupon error...");
                // On error and on failure the hint is hidden, and no tip decision is made.
                mIsRequestingRecAndCoupon = false;
                mView.hideCouponPerception();
            }

            @Override
            public void onFail(HomeCouponPerception homeCouponPerception) {
                GLog.w(TAG, "fetch home coupon fail");
                mIsRequestingRecAndCoupon = false;
                mView.hideCouponPerception();
            }
        });
    }

    private void decideShowTips() {
        // The tip is shown at most once per install state: only when the shared-preferences flag
        // is unset and the user is new. Posting defers the popup to a later pass of the view's
        // message queue, and both preference flags are set when it shows.
        final boolean showedTips = GlobalSPUtil.isWhereToGoTipsShown(mContext);
        if (!showedTips && OneLoginFacade.getStore().isNewUser()) {
            mView.getView().post(new Runnable() {
                @Override
                public void run() {
                    mView.showPopup(mContext.getString(R.string.home_destination_tips));
                    GlobalSPUtil.setWhereToGoTips(mContext, true);
                    // 显示Tips后，同样标记一个是否展示过弹框
                    GlobalSPUtil.setShowedFixedPriceTipsDialog(mContext, true);
                }
            });
        }
    }

    private void resetGuideTipsIfCouponShown() {
        // If the tip is open, it is dismissed and shown again with the same text.
        if (mView.isPopupShown()) {
            mView.dismissPopup();
            mView.showPopup(mContext.getString(R.string.home_destination_tips));
        }
    }

    /**
     * 生命周期：回到页面
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Only while on home: re-measures padding and, except on the first resume after onAdd,
        // reruns the priority check.
        if (isInHome) {
            updatePaddingView();
            if (!isFirstAdd) {
                homepageAddressPriorityCheck();
            }
        }
        isFirstAdd = false;
        // The reset-button listener follows resume and pause, while the map-touch listener follows
        // add/remove and home enter/leave.
        subscribe("event_reset_btn_click", mResetBtnClickListener);
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        unsubscribe("event_reset_btn_click", mResetBtnClickListener);
    }

    private void updatePaddingView() {
        // Debounce: any pending measurement is cancelled and a new one runs 500 ms later, so a
        // burst of calls produces a single measurement.
        removeUpdatePaddingAction();
        mView.getView().postDelayed(updatePaddingRunnable, 500);
    }

    private void removeUpdatePaddingAction() {
        mView.getView().removeCallbacks(updatePaddingRunnable);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Mirrors onAdd: clears home state, cancels pending padding work and drops the listeners
        // and pop-up it set up.
        isInHome = false;
        mView.dismissPopup();
        removeUpdatePaddingAction();

        NationComponentDataUtil.removeLoginOutlistener(mLoginOutListener);
        unsubscribe("event_on_touch_the_map", mMapTouchEventListener);
        unsubscribe("event_decide_show_tips", mShowTipsEventListener);

        if (mOrderBanPop != null) {
            mOrderBanPop.dismiss();
        }
    }

    /**
     * 从其他页面返回首页
     */
    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        // Restores the visibility that prepareForward or openSugPage set to GONE, re-registers
        // listeners, re-measures and reruns the card priority check.
        isInHome = true;
        mView.setVisibility(View.VISIBLE);

        subscribe("event_on_touch_the_map", mMapTouchEventListener);

        updatePaddingView();
        homepageAddressPriorityCheck();
        subscribe("event_reset_btn_click", mResetBtnClickListener);
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        // Clearing isInHome stops the padding runnable from publishing and stops click() from
        // showing the ban pop-up while on other pages.
        isInHome = false;
        mView.dismissPopup();
        removeUpdatePaddingAction();

        unsubscribe("event_reset_btn_click", mResetBtnClickListener);
        unsubscribe("event_on_touch_the_map", mMapTouchEventListener);

        if (mOrderBanPop != null) {
            mOrderBanPop.dismiss();
        }
    }

    private Runnable updatePaddingRunnable = new Runnable() {
        @Override
        public void run() {
            // Bottom edge equals measured height plus window y; for example, height 300 at y 120
            // gives 420. The value is stored on change even off home, but it is published only
            // while on home.
            int viewHeight = mView.getView().getMeasuredHeight();
            int[] location = new int[2];
            mView.getView().getLocationInWindow(location);
            int tempTop = viewHeight + location[1];
            if (mPaddingTop != tempTop) {
                mPaddingTop = tempTop;
                if (isInHome) {
                    GLog.i("updatePaddingRunnable>>>mPaddingTop:" + mPaddingTop + ",tempTop:" + tempTop);
                    doPublish("event_location_padding_top", mPaddingTop);
                    // The sticky destination-height event is removed before being republished, so
                    // later subscribers receive only the newest value.
                    BaseEventPublisher.getPublisher().removeStickyEvent("event_destination_height");
                    BaseEventPublisher.getPublisher().publishSticky("event_destination_height", mPaddingTop);
                }
            }
        }
    };

    private BaseEventPublisher.OnEventListener mMapTouchEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String eventId, BaseEventPublisher.NullEvent nullEvent) {
            if (mView != null) {
                // Hides the list on map touch only when mIsHideRec allows it, then re-measures,
                // because hiding the list changes the view height.
                if (mIsHideRec) {
                    GLog.d(TAG, "hide rec list when touch map");
                    mView.hideRecList();
                    updatePaddingView();
                } else {
                    GLog.d(TAG, "not hide rec list when touch map,apollo control");
                }
            }
        }
    };

    private BaseEventPublisher.OnEventListener mShowTipsEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String eventId, BaseEventPublisher.NullEvent nullEvent) {
            // Checks the event id again, since this listener is invoked per event id.
            if ("event_decide_show_tips".equals(eventId)) {
                decideShowTips();
            }
        }
    };

    private LoginListeners.LoginOutListener mLoginOutListener = new LoginListeners.LoginOutListener() {
        @Override
        public void onSuccess() {
            // 退出登录后，需要去掉所有倾向性引导的卡片
            if (mView != null) {
                // Clears list data, the list and the ban card, and drops mOrderBanInfo so that
                // click() no longer shows a ban pop-up after logout.
                mView.clearRecData();
                mView.hideRecList();
                mView.hideOrderBanCardView();
                mOrderBanInfo = null;
            }
        }
    };

    private BaseEventPublisher.OnEventListener mResetBtnClickListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String eventId, BaseEventPublisher.NullEvent nullEvent) {
            if (mView != null) {
                // The reset button folds the list and re-measures, like a map touch but without
                // the mIsHideRec check.
                mView.hideRecList();
                updatePaddingView();
            }
        }
    };

    /**
     * 首页逻辑优先级
     */
    private void homepageAddressPriorityCheck() {
        // reset
        mView.hideCPFGuide();

        // homepage cpf aware api
        final HomeCardListWrapperRequest rec = new HomeCardListWrapperRequest(mContext);

        // 非完全体开启CPF订单流，使用猜你想去组件
        if (!CacheApolloUtils.isCPFBlockingTypeV2OpenOnHome()) {
            // With CPF blocking off on home, the location guide wins; if no guide is needed,
            // recommendations and the coupon are fetched through the wrapper request, which the
            // signature requires to be a HomeGetRecRequest subtype.
            if (!showPosition()) {
                showFetchCouponOrGuess(rec);
            } else {
                // banner
                new HomeOrderBanRequest(mContext).getOrderBanRequest(null, new ResponseListener<OrderBanCardInfo>() {
                    // When the location guide is shown, only the ban banner is fetched; it
                    // replaces the guide only when the ban info is available with a non-zero
                    // status.
                    @Override
                    public void onFinish(OrderBanCardInfo orderBanCardInfo) {
                        // show OrderBanCardInfo
                        showOrderBanCardInfoIfNeed(orderBanCardInfo);
                    }
                });
            }
            // Returning here means the CPF-aware request below is sent only when CPF blocking on
            // home is on.
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // hasLocationAuth is 1 whenever parseLocation reports a non-zero guide type. hasCpfOpen is
        // always 1 here, because the branch above has already returned when blocking is off.
        params.put("hasLocationAuth", LocationGuide.parseLocation().type != 0 ? 1 : 0);
        params.put("hasCpfOpen", CacheApolloUtils.isCPFBlockingTypeV2OpenOnHome() ? 1 : 0);
        rec.getCPFRequest(params, new ResponseListener<HomeCpfAwareResponse>() {
            @Override
            public void onSuccess(HomeCpfAwareResponse o) {
                // A shown ban banner outranks every other card, so the response tag is ignored.
                if (o != null &&
                        showOrderBanCardInfoIfNeed(o.orderBanCardInfo)) {
                    return;
                }

                if (o != null &&
                        !TextUtils.isEmpty(o.tag)) {
                    // The server tag picks the card: cpf shows the CPF guide, recommend only runs
                    // the location check, and position fetches recommendations and the coupon
                    // without a location check. An unknown tag changes nothing.
                    switch (o.tag) {
                        // CPF 提醒
                        case "cpf":
                            showCPFGuide();
                            break;

                        case "recommend":
                            showPosition();
                            break;

                        case "position":
                            showFetchCouponOrGuess(new HomeGetRecRequest(mContext));
                            break;
                        default:
                            break;
                    }
                } else {
                    // 定位优先级最高
                    if (showPosition()) {
                        return;
                    }
                    // 位置卡片（优惠券和猜你想去）
                    showFetchCouponOrGuess(new HomeGetRecRequest(mContext));
                }
            }

            @Override
            public void onFail(HomeCpfAwareResponse o) {
                // Failure of the CPF-aware request falls back to the same order: ban banner from
                // any returned body, then location guide, then recommendations.
                super.onFail(o);
                if (o != null &&
                        showOrderBanCardInfoIfNeed(o.orderBanCardInfo)) {
                    return;
                }

                // CPF 冻结的接口调用失败，需要降级到位置卡片

                // 定位优先级最高
                if (showPosition()) {
                    return;
                }

                showFetchCouponOrGuess(new HomeGetRecRequest(mContext));
            }
        });
    }

    /**
     * C认知和猜你想去卡片处理
     *
     * @param rec 请求成功后处理
     */
    private void showFetchCouponOrGuess(final HomeGetRecRequest rec) {
        // While busy, the call returns at once, so neither the recommendation request nor the
        // coupon request is sent again.
        if(mIsRequestingRecAndCoupon){
            return;
        }
        mIsRequestingRecAndCoupon = true;
        rec.getRecRequest(getParams(), new ResponseListener<HomeCardListResponse>() {
            @Override
            public void onFinish(HomeCardListResponse response) {
                // Every early return clears the busy flag, so a later priority check can fetch
                // again.
                if (response == null) {
                    mIsRequestingRecAndCoupon = false;
                    return;
                }

                // An available ban with a non-zero status replaces the list, and nothing else in
                // the response is used.
                if (showOrderBanCardInfoIfNeed(response.orderBanCardInfo)) {
                    mIsRequestingRecAndCoupon = false;
                    return;
                }

                if (!response.isAvailable()) {
                    mIsRequestingRecAndCoupon = false;
                    return;
                }
                // Set on each available response, so the coupon callback and item-click tracking
                // see the newest answer.
                if (!containsOneKeyItem(response.dataList)) {
                    isHasOneKeyItem = false;
                } else {
                    isHasOneKeyItem = true;
                }

                List<HomeCardModel> dataList = response.dataList;

                if (dataList != null && !dataList.isEmpty()) {
                    // Keeps the first three cards in a fresh list; for example, five cards become
                    // three, and the blank-name filter below may leave fewer.
                    if (dataList.size() > 3) {
                        dataList = new ArrayList<HomeCardModel>(dataList.subList(0, 3));
                    }
                    // Replaced on every non-empty response; the view gets new data only when at
                    // least one card passes the filter, and otherwise it keeps its previous state.
                    mResultList = new ArrayList<HomeCardModel>();
                    mSearchId = response.searchId;
                    for (HomeCardModel card : dataList) {
                        if (card.base_info == null
                                || card.base_info.displayname == null
                                || card.base_info.displayname.trim().isEmpty()) {
                            continue;
                        }
                        mResultList.add(card);
                    }
                    if (mResultList.size() > 0) {
                        mView.setRecData(mResultList);
                        mView.showRecList();
                        updatePaddingView();
                    }
                    // Builds the same lat/lng array as the fold event, from the filtered cards
                    // only.
                    JSONArray jsonArray = new JSONArray();
                    //获取当前首页上的数据，包含卡片和猜你想去数据。
                    if (mResultList != null && mResultList.size() > 0) {
                        for (HomeCardModel card : mResultList) {
                            if (card.base_info != null) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("lat", card.base_info.lat);
                                    jsonObject.put("lng", card.base_info.lng);
                                    jsonArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    //猜你想去曝光打点，按进入首页的场景区分
                    if ("home".equals(OmegaSDK.getGlobalAttr("g_PageId"))) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        SceneHelper sceneHelper = SceneHelper.getInstance();
                        if (sceneHelper.isFirstLaunchGuess()) {
                            params.put("scene", "AA");
                            sceneHelper.setFirstLaunchGuess(false);
                        } else if (sceneHelper.isFromLoginGuess()) {
                            params.put("scene", "ALoginA");
                            sceneHelper.setFromLoginGuess(false);
                        } else if (sceneHelper.isFromBackStackGuess()) {
                            params.put("scene", "ABA");
                            sceneHelper.setFromBackStackGuess(false);
                        } else {
                            params.put("scene", "AOA");
                        }

                        params.put("guessDesid", response.searchId);
                        params.put("to_address_list", jsonArray.toString());
                        GlobalOmegaUtils.trackEvent("gp_guessDestination_sw", params);
                    }
                    // The search id is queued for upload on every non-empty response, even when no
                    // card was shown.
                    SearchIdUploadManager.getInstance().addSearchId(response.searchId);
                }
                mIsRequestingRecAndCoupon = false;
            }
        });
        // Started right after the recommendation request without waiting for it, so the two
        // requests run side by side and both may clear the busy flag.
        fetchHomeCouponPerception();
    }

    private boolean showPosition() {
        // A non-zero guide type shows the guide and hides the list, then returns true so callers
        // stop choosing further cards; otherwise the guide is hidden and false lets them continue.
        LocationGuide location = LocationGuide.parseLocation();
        // show location
        if (location.type != 0) {
            mView.hideRecList();
            mView.showLocationGuide(location);
            return true;
        }
        mView.hideLocationGuide();
        return false;
    }

    private void showCPFGuide() {
        // The CPF guide takes the list's place, so the list is hidden first.
        mView.hideRecList();
        mView.showCPFGuide();
    }

    /**
     * 点击目的地输入框
     */
    @Override
    public void click() {
        // When a ban pop-up is shown, it replaces the search page, and none of the steps below
        // run.
        if (showBanPopDialogIfNeed()) {
            return;
        }

        // 需要强制clear
        clearOpenRideCarOrder();

        doPublish("event_destination_clicked");

        // Tracking in clickInternal runs before the list is hidden below, so isRecommended
        // reflects whether the list was visible at tap time.
        clickInternal();

        mView.hideRecList();
    }

    private void clickInternal() {
        Map<String, Object> params = new HashMap<>();
        params.put("isRecommended",
                mView.isRecListShown() ? "1" : "0");
        params.put("city_id", NationComponentDataUtil.getLocCityId());
        params.put("country_code", NationComponentDataUtil.getLocCountry());
        GlobalOmegaUtils.trackEvent("pas_destinationbox_ck", params);

        // A null result always takes the search-page path of prepareForward.
        prepareForward(null);

        // 统计用来区分当前处于什么流程
        SearchIdUploadManager.getInstance().setEstimateAction("where_to_go");
    }

    private void prepareForward(AddressResult addressResult) {
        // A result with both start and end fills FormStore and forwards to the confirm page; a
        // result missing either forwards nothing; null opens the search page. In every case the
        // tip is marked shown afterwards.
        if (addressResult != null) {
            Address start = addressResult.start;
            Address end = addressResult.end;
            if (end != null) {
                // The end's search id is queued even when start is missing and nothing is
                // forwarded.
                SearchIdUploadManager.getInstance().addSearchId(end.searchId);
            }
            boolean isStartNeedNearRoad = addressResult.isStartNeedNearRoad;
            if (start != null && end != null) {
                mView.dismissPopup();
                mView.setVisibility(View.GONE);
                FormStore.getInstance().setStartAddress(start, FormStore.AddressSrcType.HOME_RECOMMEND,
                        isStartNeedNearRoad);
                FormStore.getInstance().setEndAddress(end);

                mComponentProxy.createSession("home_destination_to_confirm_page");
                Bundle bundle = new Bundle();
                bundle.putBoolean("back_visibility", true);
                forward(1030, bundle);
            }
        } else {
            openSugPage();
        }
        if (!GlobalSPUtil.isWhereToGoTipsShown(mContext)) {
            GlobalSPUtil.setWhereToGoTips(mContext, true);
        }
    }

    private void openSugPage() {
        // Without a last known location and without login, the user is sent to login; otherwise
        // this view is hidden and the search page opens with animations.
        if (NationComponentDataUtil.getLastKnownLocation() == null  && !NationComponentDataUtil.isLoginNow()) {
            // go login page
            OneLoginFacade.getAction().go2Login(mContext);
        } else {
            mView.dismissPopup();
            mView.setVisibility(View.GONE);
            mComponentProxy.createSession("home_destination_to_sug_page");
            forward(2002, new Bundle(), getAnimations());
        }
    }

    @Override
    public void clickLocationGuide(LocationGuide location) {
        if (location == null) {
            return;
        }
        // Type 0 needs no action; type 1 opens the system location source settings, type 2 opens
        // this app's details settings page, and other types are ignored.
        if (location.type == 0) {
            return;
        }
        Intent intent;
        switch (location.type) {
            case 1:
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
                break;
            case 2:
                intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mContext.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * CPF提醒点击跳转至签约H5
     */
    @Override
    public void clickCPFGuide() {
        // The same source value 2 goes into the URL and into the CPF_AUTH_SOURCE_KEY extra; an
        // empty URL means no page is opened and nothing is tracked.
        String cpfUrl = DDTravelConfigStore.getInstance().getCpfAuthH5UrlWithSourceAdded(2);
        // 1. authUrl
        if (!TextUtils.isEmpty(cpfUrl)) {
            Intent intent = new Intent(mContext, CPFAuthWebActivity.class);

            intent.putExtra("web_view_model", GlobalWebUrl.buildWebViewModel(
                    cpfUrl));

            intent.putExtra("CPF_AUTH_SOURCE_KEY", 2);

            startActivityForResult(intent, REQUEST_CODE_CPF_AUTH);
            OmegaSDK.trackEvent("gp_homeCPF_notice_ck");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with intent_key_sign_credit_card true reruns the check; a cancel or a
        // false flag leaves the CPF guide as it is.
        if (requestCode == REQUEST_CODE_CPF_AUTH) {
            // cpf签约结果返回
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getBooleanExtra("intent_key_sign_credit_card", false)) {
                    // reset
                    mView.hideCPFGuide();

                    // 直接再走一遍优先级判断,内部会做优惠券的判断
                    homepageAddressPriorityCheck();
                }
            }
        }
    }

    /**
     * 在猜你想去的点击事件时，跳转到confirm页面，跳转的时候直接帮用户进行创建一个地址
     *
     * @param position
     */
    @Override
    public void onItemClick(int position, HomeCardModel card) {

        // 需要强制clear
        clearOpenRideCarOrder();

        // The start comes from the current location helper and the end is built from the card;
        // prepareForward forwards to the confirm page only when both are non-null.
        AddressResult result = new AddressResult();
        //由首页进入输入目的地界面，默认搜索界面的地址为当前终点的可达附近点；
        result.isStartNeedNearRoad = true;
        Address end = SendOrderUtils.getEndAddress(card);
        result.start = getStartAddress(mContext);
        result.end = end;
        prepareForward(result);
        // 点击猜你想去列表时候，需要取消倾向性列表
        // 点击 list后不要取消右上角的优惠券
        mView.hideRecList();

        // The position is checked against mResultList before it is read, so an out-of-range index
        // only skips the tracking.
        if (mResultList != null && mResultList.size() > position) {
            HomeCardModel model = mResultList.get(position);
            if (model != null && model.base_info != null) {
                RpcPoiBaseInfo baseInfo = model.base_info;
                Map<String, Object> params = new HashMap<>();
                params.put("name", baseInfo.displayname);
                params.put("address", baseInfo.address);
                params.put("uid", baseInfo.poi_id);
                params.put("guessDesid", mSearchId);
                params.put("rank", position);
                // Card type 1 reports the POI srctag; other types report the one-key srctag from
                // extend info, or null when extend info is absent.
                if (model.getCardType() == 1) {
                    params.put("srctag", baseInfo.srctag);
                } else {
                    params.put("srctag", model.extend_info != null ? model.extend_info.oneKeySrcTag : null);
                }
                if(model.extend_info != null) {
                    params.put("poi_ui_tag", model.extend_info.poi_ui_tag);
                }
                params.put("searchname", mSearchName);
                params.put("to_lat", baseInfo.lat);
                params.put("to_lng", baseInfo.lng);
                params.put("is_fastCall", isHasOneKeyItem);
                GlobalOmegaUtils.trackEvent("requireDlg_guessDestination_ck", params);
            }
        }
    }

    /*一键发单点击*/
    @Override
    public void publishOrder(HomeCardModel card) {

        // 需要强制clear
        clearOpenRideCarOrder();

        // Missing card or extend info aborts with a toast before any FormStore write.
        if (card == null || card.extend_info == null) {
            GLog.e(TAG, "publishOrder failed while data is null!");
            ToastHelper.showLongInfo(mContext, "System error");
            return;
        }
        // FormStore receives the card, car info, start, end and trace id before
        // setOneKeySendOrderData runs, which comes after all of them.
        Address startAddress = ModelConverter.convertToAddress(card.extend_info.startAddress);
        FormStore.getInstance().setHomeCardModel(card);
        setDefaultCarInfo(card.extend_info.estimateItem, mBusinessContext);
        FormStore.getInstance().setStartAddress(startAddress, FormStore.AddressSrcType.QUICK_REQ, true);
        FormStore.getInstance().setEndAddress(SendOrderUtils.getOneKeyEndAddress(card));
        FormStore.getInstance().setEstimateTraceId(card.extend_info.estimateTraceId);
        SendOrderUtils.setOneKeySendOrderData();
        //判断路线距离
        if (isGotoConfirmPage(startAddress, card.extend_info.maxDistanceGap)) {
            doPublish("event_one_key_send_order_get_on");
            trackOneKeySendOrderEvent(card.getOmegaParams(), 1);
        } else {
            doPublish("event_one_key_send_order_wait_rsp");
            trackOneKeySendOrderEvent(card.getOmegaParams(), 0);
        }
    }

    /**
     * @param isGuide 是否跳转confirm页面 0 不跳转,1 跳转
     */
    private void trackOneKeySendOrderEvent(Map params, int isGuide) {
        // A null map is replaced with a new one; otherwise next_step is written into the map it
        // receives.
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("next_step", isGuide);
        GlobalOmegaUtils.trackEvent("gp_fastCall_confirm_btn_ck", params);
    }

    /**
     * 侧拉栏打开时
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSidebarOpened(SidebarEvent event) {
        // Only an openSidebar event on a live view dismisses the tip popup and is tracked.
        if ("openSidebar".equalsIgnoreCase(event.type) && mView != null) {
            mView.dismissPopup();
            OmegaSDK.trackEvent("pas_sidebar_sw");
        }
    }

    private boolean showOrderBanCardInfoIfNeed(OrderBanCardInfo orderBanCardInfo) {
        // Null or unavailable info leaves mOrderBanInfo unchanged and returns false.
        if (orderBanCardInfo == null) {
            return false;
        }

        if (!orderBanCardInfo.isAvailable()) {
            return false;
        }

        // Available info is stored even when banStatus is 0, replacing older info; for example,
        // status 0 is stored and false returned, so callers continue with normal cards, while a
        // non-zero status shows the card, is tracked and returns true.
        mOrderBanInfo = orderBanCardInfo;

        if (mOrderBanInfo.banStatus != 0) {
            mView.showOrderBanViewInCardStyle(orderBanCardInfo);

            // 处于冻结状态才展示
            Map<String, Object> params = new HashMap<>();
            params.put("passenger_status", mOrderBanInfo.banStatus);
            params.put("global_id", mOrderBanInfo.globalId);
            params.put("passenger_id", NationComponentDataUtil.getUid());
            GlobalOmegaUtils.trackEvent("pax_suspension_banner_sw", params);

            return true;
        }

        return false;
    }

    /**
     * 点击输入框时，如果不是正常状态，需要展示弹框
     *
     * @return 弹框是否展示成功
     */
    private boolean showBanPopDialogIfNeed() {
        boolean result = false;
        // 防止在其他页面展示问题
        if (!isInHome) {
            return result;
        }

        if (mOrderBanInfo == null || !mOrderBanInfo.isAvailable()) {
            return result;
        }

        if (mOrderBanInfo.banStatus == 0) {
            return result;
        }

        OrderBanPopInfo orderBanPopInfo = mOrderBanInfo.popInfo;
        if (orderBanPopInfo == null) {
            return result;
        }

        // 对弹框的链接赋值，顶部告警的链接优先级更高
        orderBanPopInfo.detailUrl =
                TextUtils.isEmpty(mOrderBanInfo.detailUrl) ? orderBanPopInfo.detailUrl : mOrderBanInfo.detailUrl;

        // True only when the utility returns a pop-up; the runnable reports the click with ban
        // status and global id when info is still held.
        mOrderBanPop = OrderBanUIUtils.showBanPopDialogIfNeed(mContext, orderBanPopInfo, new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                if (mOrderBanInfo != null) {
                    params.put("passenger_status", mOrderBanInfo.banStatus);
                    params.put("global_id", mOrderBanInfo.globalId);
                }
                params.put("passenger_id", NationComponentDataUtil.getUid());
                GlobalOmegaUtils.trackEvent("pax_suspension_banner_ck", params);
            }
        });

        if (mOrderBanPop != null) {
            result = true;
        }

        return result;
    }

    /**
     * Opens the ban detail page for the link provided by the view.
     */
    public void onBanCardViewClicked(String url) {
        OrderBanUIUtils.openBanDetailPage(mContext, url);
    }
}
