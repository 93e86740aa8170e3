/*
 * Drives the home screen's pickup and destination card. It listens on the component event bus for
 * fence, search-guide, no-parking-zone and pickup-address events and switches which card the view
 * shows. Taps on pickup, destination or a guessed-destination item go to prepareForward with mode
 * 1 for pickup and mode 2 for destination. The seven listeners are subscribed in onAdd and
 * onBackHome and unsubscribed in onRemove and onLeaveHome. homepageAddressPriorityCheck runs after
 * the first show, on each later resume while at home, and on returning home, and mByCarText
 * carries the latest tip text into tracking events.
 */
package com.didi.component.homedestination.newversion.a;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.address.AddressResult;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.model.HomeCardModel;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.util.SendOrderUtils;
import com.didi.component.common.util.SearchIdUploadManager;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.homedestination.net.HomeCardListWrapperRequest;
import com.didi.component.homedestination.net.HomeOrderBanRequest;
import com.didi.component.homedestination.newversion.AbsNewUiPresenter;
import com.didi.component.homedestination.newversion.HomeDestinationNewRecAdapter;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.sidebar.SidebarEvent;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.OrderBanCardInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the item-click listener for the recommendation adapter and as the view's click
 * callback for the pickup and destination fields, so all user taps on this card arrive here.
 */
public class HomeDestinationNewPlanAPresenter extends AbsNewUiPresenter<IHomeDestinationPlantANewView> implements
        HomeDestinationNewRecAdapter.OnItemClickListener, IHomeDestinationPlantANewView.IClickCallBack{

    /**
     * Kept only so it can be passed to showFetchCouponOrGuess when the pickup position is not
     * shown.
     */
    private BusinessContext mBusinessContext;
    /**
     * Last "text" value parsed from a tip event, and null until one arrives. An empty tip event
     * hides the label but leaves this field as it was, so later tracking still reports the
     * previous text.
     */
    private String mByCarText;

    public HomeDestinationNewPlanAPresenter(ComponentParams params) {
        super(params);
        mBusinessContext = params.bizCtx;
    }

    private BaseEventPublisher.OnEventListener<View> mShowFenceCardListener = new BaseEventPublisher.OnEventListener<View>() {
        @Override
        public void onEvent(String key, View fenceCardView) {
            // Either a null card or a detached view drops the event, so nothing is added and the
            // main card stays as it is.
            if (fenceCardView == null || mView == null) return;
            //显示fence地图覆盖物时，顶部卡片需要隐藏掉
            mView.addFenceCard(fenceCardView);
            mView.setRootViewVisible(View.GONE);
        }
    };

    /**
     * This listener and the no-parking-zone listener each show one overlay card and hide the main
     * card, the fence card and the other overlay, so at most one of the overlays is visible after
     * either event.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShowSearchingCardListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            if (mView == null) return;
            //显示搜索引导页卡片
            mView.setSearchAddressVisible(View.VISIBLE);
            mView.setNoParkingZoneVisible(View.GONE);
            mView.setRootViewVisible(View.GONE);
            mView.setFenceCardVisible(View.GONE);
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mNoParkingZoneCardListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            if (mView == null) return;
            //显示禁停区卡片
            mView.setNoParkingZoneVisible(View.VISIBLE);
            mView.setSearchAddressVisible(View.GONE);
            mView.setRootViewVisible(View.GONE);
            mView.setFenceCardVisible(View.GONE);
        }
    };

    /**
     * Brings back the main card in a "searching" state: overlays are hidden, the tip label is
     * cleared, and the pickup field shows the grey searching string at the same size 14 used for
     * real addresses.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShowSearchingOnByCarListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            if (mView == null) return;
            mView.setRootViewVisible(View.VISIBLE);
            mView.setSearchAddressVisible(View.GONE);
            mView.setFenceCardVisible(View.GONE);
            mView.setNoParkingZoneVisible(View.GONE);
            mView.setByCarTextVisible(View.GONE);
            mView.setByCarAddress(mContext.getResources().getString(R.string.GRider_Sug_2020_map_searchingAddress), Color.parseColor("#FF919599"), 14);
        }
    };

    private BaseEventPublisher.OnEventListener<String> mShowAddressOnByCarListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String result) {
            if (!TextUtils.isEmpty(result)) {
                String address = null;
                // The payload is either a JSON object with a "text" field or a plain address. Any
                // string containing "text" or "{" goes through the JSON branch, and on a parse
                // failure the payload itself is shown as the address.
                if (result.contains("text") || result.contains("{")) {
                    // Example: {"text":"Gate 3"} shows "Gate 3", and a JSON object with no "text"
                    // key shows an empty string, because optString returns "" for a missing key.
                    try {
                        JSONObject json = new JSONObject(result);
                        address = json.optString("text");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        address = result;
                    }
                } else {
                    address = result;
                }
                mView.setByCarAddress(address, mContext.getResources().getColorStateList(R.color.global_home_pickup_text_color_selector), 14);
            }
        }
    };

    /**
     * Unlike the address listener, the tip payload must be JSON. On a parse failure nothing
     * changes, so the label keeps whatever visibility and text it had before. Only an empty value
     * hides it.
     */
    private BaseEventPublisher.OnEventListener<String> mShowTipTextOnByCarListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String event, String value) {
            if (!TextUtils.isEmpty(value)) {
                String text;
                try {
                    JSONObject json = new JSONObject(value);
                    text = json.optString("text");
                    // Stored before the label is shown so the tracking calls in the click handlers
                    // report the text the user is seeing.
                    mByCarText = text;
                    mView.setByCarTextVisible(View.VISIBLE);
                    mView.setByCarText(text, Color.parseColor("#FFFF8040"), 12);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mView.setByCarTextVisible(View.GONE);
            }
        }
    };

    /**
     * Reports the card impression. The message is null if no tip event has arrived yet.
     */
    private void trackShowCard() {
        Map<String, Object> map = new HashMap<>();
        map.put("message", mByCarText);
        GlobalOmegaUtils.trackEvent("ibt_gp_home_destinationbox_view_sw", map);
    }

    /**
     * The Address payload is ignored. Any such event opens the suggestion page in mode 1, the same
     * mode the pickup tap uses.
     */
    private BaseEventPublisher.OnEventListener<Address> mOpenSugChooseStartPointListener = new BaseEventPublisher.OnEventListener<Address>() {
        @Override
        public void onEvent(String key, Address address) {
            openSugPage(1);
        }
    };

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Set before the view is shown so that the first onPageResume after adding skips its
        // check. The visibility callback below already runs the check once.
        isFirstAdd = true;

        subscribe("event_show_fence_view", mShowFenceCardListener);
        subscribe("event_show_searching_card", mShowSearchingCardListener);
        subscribe("event_show_no_parking_zone_card", mNoParkingZoneCardListener);
        subscribe("event_show_searching_on_by_car", mShowSearchingOnByCarListener);
        subscribe("event_show_address_on_by_car", mShowAddressOnByCarListener);
        subscribe("event_show_tip_text_on_by_car", mShowTipTextOnByCarListener);
        subscribe("event_click_board_from_other_area_open_sug", mOpenSugChooseStartPointListener);

        // The Runnable passed with the visibility change does the impression tracking and the
        // first address-priority check.
        mView.setVisibility(View.VISIBLE, new Runnable() {
            @Override
            public void run() {
                trackShowCard();
                homepageAddressPriorityCheck();
            }
        });
        mView.setGuessItemClickListener(this);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Runs the check only on resumes while at home, and skips the first one after onAdd. The
        // flag is cleared unconditionally, so every later resume at home does run the check.
        if (isInHome && !isFirstAdd) {
            homepageAddressPriorityCheck();
        }
        isFirstAdd = false;
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        isInHome = false;
        // These keys and listener instances must match the subscribe calls exactly, or a listener
        // stays attached and keeps updating the view after leaving home.
        unsubscribe("event_show_fence_view", mShowFenceCardListener);
        unsubscribe("event_show_searching_card", mShowSearchingCardListener);
        unsubscribe("event_show_no_parking_zone_card", mNoParkingZoneCardListener);
        unsubscribe("event_show_searching_on_by_car", mShowSearchingOnByCarListener);
        unsubscribe("event_show_address_on_by_car", mShowAddressOnByCarListener);
        unsubscribe("event_show_tip_text_on_by_car", mShowTipTextOnByCarListener);
        unsubscribe("event_click_board_from_other_area_open_sug", mOpenSugChooseStartPointListener);
    }

    @Override
    protected void onBackHome(Bundle data) {
        super.onBackHome(data);
        // Marked as home before the check so that later resumes pass the isInHome test in
        // onPageResume.
        isInHome = true;
        mView.setVisibility(View.VISIBLE);
        subscribe("event_show_fence_view", mShowFenceCardListener);
        subscribe("event_show_searching_card", mShowSearchingCardListener);
        subscribe("event_show_no_parking_zone_card", mNoParkingZoneCardListener);
        subscribe("event_show_searching_on_by_car", mShowSearchingOnByCarListener);
        subscribe("event_show_address_on_by_car", mShowAddressOnByCarListener);
        subscribe("event_show_tip_text_on_by_car", mShowTipTextOnByCarListener);
        subscribe("event_click_board_from_other_area_open_sug", mOpenSugChooseStartPointListener);

        // Runs on every return home, in addition to the resume-based checks.
        homepageAddressPriorityCheck();

        //还原locationAbn flag标识
        FormStore.getInstance().setNeedInterceptLocationAbnormal(false);
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        // Clearing isInHome stops onPageResume from running the check while another page is in
        // front.
        isInHome = false;
        unsubscribe("event_show_fence_view", mShowFenceCardListener);
        unsubscribe("event_show_searching_card", mShowSearchingCardListener);
        unsubscribe("event_show_no_parking_zone_card", mNoParkingZoneCardListener);
        unsubscribe("event_show_searching_on_by_car", mShowSearchingOnByCarListener);
        unsubscribe("event_show_address_on_by_car", mShowAddressOnByCarListener);
        unsubscribe("event_show_tip_text_on_by_car", mShowTipTextOnByCarListener);
        unsubscribe("event_click_board_from_other_area_open_sug", mOpenSugChooseStartPointListener);
    }

    private void homepageAddressPriorityCheck() {
        // Built on every call but used only in the branch that calls showFetchCouponOrGuess.
        HomeCardListWrapperRequest request = new HomeCardListWrapperRequest(mContext);
        if (!showPosition()) {
            showFetchCouponOrGuess(request, mBusinessContext);
        } else {
            // When the pickup position is shown, a black placeholder is set first, then order-ban
            // info is requested.
            mView.setByCarAddress(mContext.getResources().getString(R.string.GRider_Sug_2020_placeholder_pickup),
                    Color.parseColor("#FF000000"), 14);
            new HomeOrderBanRequest(mContext).getOrderBanRequest(null, new ResponseListener<OrderBanCardInfo>() {
                @Override
                public void onFinish(OrderBanCardInfo info) {
                    // A displayable ban publishes the info and hides the destination card.
                    // Otherwise null is published under the same key, so subscribers always
                    // receive one event for this request.
                    if (showOrderBanCardInfoIfNeed(info)) {
                        doPublish("order_ban_card_info", info);
                        doPublish("hide_home_destination");
                    } else {
                        doPublish("order_ban_card_info", null);
                    }
                }
            });
        }
    }

    @Override
    public void clickStartingPoint() {
        // Order matters: the pending ride-car order is cleared and the click event is published
        // before tracking and navigation run.
        clearOpenRideCarOrder();
        doPublish("event_destination_clicked");
        clickStartingPointInternal();
    }

    private void clickStartingPointInternal() {
        Map<String, Object> map = new HashMap<>();
        // The message is never null here (an empty string stands in), whereas the destination tap
        // may send null before any tip arrives.
        if (!TextUtils.isEmpty(mByCarText)) {
            map.put("message", mByCarText);
        } else {
            map.put("message", "");
        }
        GlobalOmegaUtils.trackEvent("ibt_gp_home_destinationbox_origin_ck", map);
        prepareForward(null, 1);
        SearchIdUploadManager.getInstance().setEstimateAction("where_to_go");
    }

    @Override
    public void clickDestination() {
        clearOpenRideCarOrder();
        doPublish("event_destination_clicked");
        clickDestinationInternal();
    }

    private void clickDestinationInternal() {
        Map<String, Object> map = new HashMap<>();
        boolean isRecListShown = mView.isRecListShown();
        // Records whether the recommendation list was visible at tap time, as "1" or "0".
        map.put("isRecommended", isRecListShown ? "1" : "0");
        map.put("city_id", NationComponentDataUtil.getLocCityId());
        map.put("country_code", NationComponentDataUtil.getLocCountry());
        map.put("message", mByCarText); //实时文案
        GlobalOmegaUtils.trackEvent("pas_destinationbox_ck", map);

        // Mode 2 with no AddressResult, so the next page starts from its own default addresses
        // rather than a preselected destination.
        prepareForward(null, 2);
        SearchIdUploadManager.getInstance().setEstimateAction("where_to_go");
    }

    @Override
    public void onItemClick(int position, HomeCardModel data) {
        clearOpenRideCarOrder();
        AddressResult addressResult = new AddressResult();
        // The start point is flagged to be moved to a nearby road before forwarding.
        addressResult.isStartNeedNearRoad = true;

        Address dst = SendOrderUtils.getEndAddress(data);
        // Prefers a start address already placed in FormStore, and falls back to getStartAddress
        // only when that is null.
        Address start = FormStore.getInstance().getNewStartAddress() != null ?
                FormStore.getInstance().getNewStartAddress() : getStartAddress(mContext);

        addressResult.start = start;
        addressResult.end = dst;

        // Navigation happens before the checks below, so a tap still forwards even when the item
        // cannot be tracked.
        prepareForward(addressResult, 2);

        // Guards against a list that changed after the tap. Example: with 3 cards, position 3
        // returns before indexing.
        if (mResultList == null || mResultList.size() <= position) return;
        HomeCardModel card = mResultList.get(position);
        // invalid item, donot send omega
        if (card == null || card.base_info == null) {
            return;
        }
        RpcPoiBaseInfo info = card.base_info;
        Map<String, Object> map = new HashMap<>();
        map.put("name", info.displayname);
        map.put("address", info.address);
        map.put("uid", info.poi_id);
        map.put("guessDesid", mSearchId);
        map.put("rank", position);
        // Type 1 cards take srctag from the POI base info. Any other type takes the one-key tag
        // from extend_info, or null when extend_info is missing.
        if (card.getCardType() == 1) {
            map.put("srctag", info.srctag);
        } else {
            map.put("srctag", card.extend_info != null ? card.extend_info.oneKeySrcTag : null);
        }
        if (card.extend_info != null) {
            map.put("poi_ui_tag", card.extend_info.poi_ui_tag);
        }
        map.put("searchname", mSearchName);
        map.put("address_lat", info.lat);
        map.put("address_lng", info.lng);
        // Marks whether a one-key item was present in the list when this event was sent.
        map.put("is_fastCall", isHasOneKeyItem);

        GlobalOmegaUtils.trackEvent("requireDlg_guessDestination_ck", map);
    }

    /**
     * Handled on the main thread. Only events whose type is "openSidebar" (case-insensitive) are
     * tracked, and only while a view is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSidebarOpened(SidebarEvent event) {
        if (!"openSidebar".equalsIgnoreCase(event.type)) {
            return;
        }
        if (mView != null) {
            OmegaSDK.trackEvent("pas_sidebar_sw");
        }
    }
}
