package com.didi.component.homedestination.newversion;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.address.AddressResult;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.model.HomeCardModel;
import com.didi.component.business.model.LocationGuide;
import com.didi.component.common.model.HomeCouponPerception;
import com.didi.component.common.util.SearchIdUploadManager;
import com.didi.component.core.ComponentParams;
import com.didi.component.homedestination.abs.AbsHomeDestinationPresenter;
import com.didi.component.homedestination.model.HomeCardListResponse;
import com.didi.component.homedestination.net.HomeCouponRequest;
import com.didi.component.homedestination.net.HomeGetRecRequest;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.OrderBanCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the new home UI's "where to" cards share: whether home is showing, the places last found
 * and their search, the location check, the place and coupon requests, and the way on to the
 * suggestion page (2004) or, with both ends chosen, the confirm page (1030).
 */
public abstract class AbsNewUiPresenter<V extends AbsNewUiView> extends AbsHomeDestinationPresenter<V> {

    /** Where the passenger pressed to open the suggestion page: the start or the destination. */
    protected static final int FROM_START = 1;
    protected static final int FROM_DESTINATION = 2;

    protected boolean isInHome = true;
    /** True from onAdd until the first resume, which the add already covered. */
    protected boolean isFirstAdd = true;
    protected boolean isHasOneKeyItem;
    protected List<HomeCardModel> mResultList = new ArrayList<>();
    protected String mSearchId = "";
    protected String mSearchName = "";

    public AbsNewUiPresenter(ComponentParams params) {
        super(params);
    }

    /** Without a usable location home cannot suggest places: the list is hidden and true returned. */
    protected boolean showPosition() {
        if (LocationGuide.parseLocation().type != LocationGuide.TYPE_NONE) {
            mView.hideRecList();
            return true;
        }
        return false;
    }

    /** A suspended passenger's ban card takes the card's place (banStatus not 0). */
    protected boolean showOrderBanCardInfoIfNeed(OrderBanCardInfo info) {
        return info != null && info.isAvailable() && info.banStatus != 0;
    }

    /** Asks the places (at most three with a name are shown) and the coupon of home. */
    protected void showFetchCouponOrGuess(HomeGetRecRequest request, BusinessContext businessContext) {
        request.getRecRequest(getParams(), new ResponseListener<HomeCardListResponse>() {
            @Override
            public void onFinish(HomeCardListResponse response) {
                if (mRemoved) {
                    return;
                }
                isHasOneKeyItem = response != null && response.isAvailable() && response.dataList != null
                        && containsOneKeyItem(response.dataList);
                fetchHomeCoupon();
                if (response == null) {
                    return;
                }
                if (showOrderBanCardInfoIfNeed(response.orderBanCardInfo)) {
                    doPublish("order_ban_card_info", response.orderBanCardInfo);
                    doPublish("hide_home_destination");
                    return;
                }
                if (!response.isAvailable() || response.dataList == null || response.dataList.isEmpty()) {
                    return;
                }
                isHasOneKeyItem = containsOneKeyItem(response.dataList);
                List<HomeCardModel> shown = new ArrayList<>();
                for (HomeCardModel card : response.dataList) {
                    if (shown.size() == 3) {
                        break;
                    }
                    if (card != null && card.base_info != null && !TextUtils.isEmpty(card.base_info.displayname)
                            && !card.base_info.displayname.trim().isEmpty()) {
                        shown.add(card);
                    }
                }
                mSearchId = response.searchId;
                mResultList = shown;
                if (!shown.isEmpty()) {
                    mView.setRecData(shown);
                    mView.showRecList();
                }
                SearchIdUploadManager.getInstance().addSearchId(response.searchId);
            }
        });
    }

    /** Asks the coupon of home once the place reply has set whether a one-key item is present. */
    private void fetchHomeCoupon() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", FormStore.getInstance().Bid);
        new HomeCouponRequest(mContext).fetchHomeCoupon(mContext, params, new ResponseListener<HomeCouponPerception>() {
            @Override
            public void onSuccess(HomeCouponPerception perception) {
                if (mRemoved) {
                    return;
                }
                if (perception.showCoupon && !isHasOneKeyItem) {
                    mView.hideCouponPerception();
                    doPublish("event_show_newbee_coupon", perception);
                } else {
                    doPublish("event_hiden_newbee_coupon", perception);
                    if (!TextUtils.isEmpty(perception.getDetailText())) {
                        mView.showCouponPerception(perception);
                    } else {
                        mView.hideCouponPerception();
                    }
                }
            }

            @Override
            public void onFail(HomeCouponPerception perception) {
                if (!mRemoved) {
                    mView.hideCouponPerception();
                }
            }
        });
    }

    /**
     * With both ends chosen the trip goes to the confirm page; otherwise the suggestion page opens
     * on the field that was pressed (from: 1 the start, 2 the destination).
     */
    protected void prepareForward(AddressResult addressResult, int from) {
        if (addressResult != null && addressResult.start != null && addressResult.end != null) {
            Address end = addressResult.end;
            SearchIdUploadManager.getInstance().addSearchId(end.searchId);
            mView.setVisibility(android.view.View.GONE);
            FormStore.getInstance().setStartAddress(addressResult.start, FormStore.AddressSrcType.HOME_RECOMMEND,
                    addressResult.isStartNeedNearRoad);
            FormStore.getInstance().setEndAddress(end);
            mComponentProxy.createSession("home_destination_to_confirm_page");
            Bundle bundle = new Bundle();
            bundle.putBoolean("back_visibility", true);
            forward(1030, bundle);
            return;
        }
        openSugPage(from);
    }

    /** Opens the suggestion page on the start (1) or the destination (2). */
    protected void openSugPage(int from) {
        mView.setVisibility(android.view.View.GONE);
        mComponentProxy.createSession("home_destination_to_sug_page");
        Bundle bundle = new Bundle();
        bundle.putInt("home_destination_address_type", from);
        bundle.putBoolean("is_form_home_page", true);
        forward(2004, bundle, getAnimations());
    }
}
