/*
 * Asks prices for the route in FormStore (start, end, departure time, car level) when the
 * component is added, on "estimate_get_estimate", on reload or retry, and when the seat or
 * two-price settings change. Each request gets the next number in mSeriesId. Only the answer to
 * the latest request reaches onEstimateFinished, and only while the presenter is still added. A
 * usable answer becomes PriceModels and ItemModels for the view. The car chosen before stays
 * selected when it is still present. The chosen EstimateItem, with its level, combo type and
 * carpool scene, is written back to FormStore. For a new-UI view the same items are also built
 * into cards, and a card picked there is mapped back through its index in feeList.
 */
package com.didi.component.estimate.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.common.model.GroupModel;
import com.didi.component.common.model.ItemModel;
import com.didi.component.common.model.PriceModel;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.estimate.newui.presenter.NewEstimatePresenter;
import com.didi.component.estimate.newui.view.IV2EstimateView;
import com.didi.component.estimate.view.IEstimateView;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.core.model.request.EstimateParams;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.EstimateModel;
import com.didi.travel.psnger.model.response.GlobalRichInfo;
import com.didi.travel.psnger.model.response.estimate.CarConfigModel;
import com.didi.travel.psnger.model.response.estimate.CarDetailInfoListModel;
import com.didi.travel.psnger.model.response.estimate.CarInfoModel;
import com.didi.travel.psnger.model.response.estimate.CarInfoPriceModel;
import com.didi.travel.psnger.model.response.estimate.EstimateAbnormalModel;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drives the estimate bar: asks the prices of the route's car types when it is added and on
 * "estimate_get_estimate", shows them, and keeps the selected car in FormStore. A failed estimate
 * shows the retry view; "estimate_result" tells the other components how it went. A view of the
 * new UI ({@link IV2EstimateView}) gets the cars as cards through a {@link NewEstimatePresenter},
 * whose choice becomes the selected car.
 */
public class EstimatePresenter extends AbsEstimatePresenter<IEstimateView> {

    protected final Logger mLogger = LoggerFactory.getLogger(getClass());

    /**
     * The last answer that was handled, possibly null or unavailable. Its feeList order is the
     * order of both the view's items and the new-UI cards.
     */
    protected EstimateModel mCarEstimateModel;
    /**
     * The selected car. It is compared with equals against the freshly built ItemModels after each
     * estimate to keep the choice. It is null until the first estimate is shown.
     */
    protected ItemModel mCurrentItemModel;

    /** Answers of older requests are dropped: only the latest series is shown. */
    private int mSeriesId;

    /** The cards of a new-UI view; null for the older bar. */
    private NewEstimatePresenter mNewEstimate;

    public EstimatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Only a new-UI view gets a NewEstimatePresenter. For the older bar mNewEstimate stays
        // null and updateEstimateState builds no cards.
        if (mView instanceof IV2EstimateView) {
            mNewEstimate = new NewEstimatePresenter();
            mNewEstimate.setSelectListener(model -> {
                // Cards are built in feeList order, so a card's index is its item's index. A model
                // that is not found (index -1) is ignored. The ItemModel is built with a null
                // price, because onItemSelected only needs its keys to find the item.
                int index = mNewEstimate.getAllModels().indexOf(model);
                if (index >= 0) {
                    onItemSelected(toItemModel(mCarEstimateModel.feeList.get(index), null), index, false);
                }
            });
            ((IV2EstimateView) mView).setEstimatePresenter(mNewEstimate);
        }
        // The listener is subscribed before the first request and removed again in onRemove.
        subscribe("estimate_get_estimate", mGetEstimateListener);
        getEstimate();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Without this, the event would keep starting estimates for a presenter that is gone.
        unsubscribe("estimate_get_estimate", mGetEstimateListener);
    }

    /** Asks the estimate of the route in FormStore; nothing happens while an end is missing. */
    protected void getEstimate() {
        FormStore store = FormStore.getInstance();
        Address start = store.getStartAddress();
        Address end = store.getEndAddress();
        // With either address missing, nothing is asked and the view is left as it was, without a
        // loading state.
        if (start == null || end == null) {
            return;
        }
        mView.showLoading();
        mView.hideError();
        // Tells the other components that a new estimate is on its way.
        doPublish("estimate_is_loading");
        EstimateParams params = new EstimateParams();
        params.setStartAddress(start);
        params.setEndAddress(end);
        params.setDepartureTime(store.getTransportTime());
        params.setCarLevelId(store.getCarLevel());
        // For example, if two requests start quickly, they get series 1 and 2. When answer 1
        // arrives, 1 ≠ mSeriesId (2), so it is dropped and only answer 2 is shown.
        final int series = ++mSeriesId;
        CarRequest.getEstimatePriceCoupon(mContext, params, new ResponseListener<EstimateModel>() {
            @Override
            public void onFinish(EstimateModel model) {
                // The mRemoved check keeps a late answer from touching the view after onRemove.
                if (series == mSeriesId && !mRemoved) {
                    onEstimateFinished(model);
                }
            }
        });
    }

    protected void onEstimateFinished(EstimateModel model) {
        mCarEstimateModel = model;
        // FormStore receives the answer even when it is null or unavailable.
        FormStore.getInstance().setEstimateModel(model);
        // updateEstimateState runs only for an available model, because of the short-circuit. It
        // can still fail by itself, showing the error view and returning false.
        boolean ok = model != null && model.isAvailable() && updateEstimateState();
        if (model == null || !model.isAvailable()) {
            setEstimateError();
        }
        // ok is true only when a list of cars was shown. The other components read success or
        // failure from this event.
        doPublish("estimate_result", ok);
    }

    /**
     * Shows the estimate's items and prices and selects the car chosen before (the first one when
     * it is gone). False, with the error view, when there is nothing to show.
     */
    protected boolean updateEstimateState() {
        List<EstimateItem> items = mCarEstimateModel == null ? null : mCarEstimateModel.feeList;
        // A null or empty fee list counts as a failed estimate.
        if (items == null || items.isEmpty()) {
            setEstimateError();
            return false;
        }
        List<PriceModel> prices = estimateItemsToPriceModels(items);
        // isInterceptNoValidPrice returns true here, so an estimate fails when no price is valid,
        // for example when every car is unavailable or has an empty feeDisplay. Subclasses can
        // override it to show such lists anyway.
        if (isInterceptNoValidPrice() && !hasValidPrice(prices)) {
            setEstimateError();
            return false;
        }
        List<ItemModel> itemModels = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < items.size(); i++) {
            ItemModel itemModel = toItemModel(items.get(i), prices.get(i));
            // When no new item equals the previous choice, selected stays 0 and the first car is
            // chosen. For example, a chosen car that moved from index 2 to index 1 stays chosen at
            // 1.
            if (itemModel.equals(mCurrentItemModel)) {
                selected = i;
            }
            itemModels.add(itemModel);
        }
        GroupModel group = new GroupModel();
        group.setItemModels(itemModels);
        group.setDefaultItemIndex(selected);
        // The stored choice is the new instance, which carries this estimate's price.
        mCurrentItemModel = itemModels.get(selected);
        mView.hideLoading();
        mView.hideError();
        mView.setGroupData(group);
        mView.setSelectedItem(mCurrentItemModel);
        mView.setPriceData(prices);
        // FormStore and the bid event are updated even when the same car stays selected, because
        // its price and estimate may have changed.
        updateSelectItem(items.get(selected));
        if (mNewEstimate != null) {
            List<EstimateItemModel> cards = new ArrayList<>();
            for (EstimateItem item : items) {
                cards.add(toCard(item));
            }
            mNewEstimate.setEstimateData(cards, null);
        }
        return true;
    }

    /**
     * The card of a priced car in the new UI: its name, picture and price, keyed like its item;
     * its detail page lists the car with its fee.
     */
    private static EstimateItemModel toCard(EstimateItem item) {
        EstimateItemModel card = new EstimateItemModel();
        card.bid = item.businessId;
        card.carLevel = item.carLevel;
        card.comboType = item.comboType;
        card.carInfo = new CarInfoModel();
        card.carInfo.carName = item.carName;
        card.carInfo.carIcon = item.carIcon;
        CarInfoPriceModel price = new CarInfoPriceModel();
        // The price text becomes a GlobalRichInfo parsed from JSON: the text is feeDisplay, with
        // one black part spanning the whole text. For example, feeDisplay "$12.50" gives start 0
        // and end 6. A null feeDisplay gives end 0 and null text.
        JsonObject part = new JsonObject();
        part.addProperty("start", 0);
        part.addProperty("end", item.feeDisplay == null ? 0 : item.feeDisplay.length());
        part.addProperty("font_color", "#000000");
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject text = new JsonObject();
        text.addProperty("text", item.feeDisplay);
        text.add("info", parts);
        price.carPrice = new Gson().fromJson(text, GlobalRichInfo.class);
        card.carInfo.carPriceInfo = Collections.singletonList(price);
        card.carConfig = new CarConfigModel();
        // Uses the same key as toItemModel's car id, businessId_carTypeId_comboType. For example,
        // 260, 1 and 4 give "260_1_4".
        card.carConfig.uniqueId = item.businessId + "_" + item.carTypeId + "_" + item.comboType;
        card.carConfig.carLevel = item.carLevel;
        card.carConfig.carComboType = item.comboType;
        card.carConfig.estimateId = item.estimateId;
        card.carConfig.countPriceType = item.countPriceType;
        // The detail is a single page listing only this car, with its name and fee text.
        CarDetailInfoListModel.CarDetailModel detail = new CarDetailInfoListModel.CarDetailModel();
        detail.uniqueId = card.carConfig.uniqueId;
        detail.carName = item.carName;
        detail.feeText = item.feeDisplay;
        CarDetailInfoListModel page = new CarDetailInfoListModel();
        page.carDetailModels = Collections.singletonList(detail);
        card.carDetail = Collections.singletonList(page);
        return card;
    }

    /** Keeps the selected car and its price in FormStore for the order. */
    protected void updateSelectItem(EstimateItem selectItem) {
        FormStore store = FormStore.getInstance();
        // A null item clears the stored estimate item, but the level, combo type and scene keep
        // their earlier values and no bid event is sent.
        store.setEstimateItem(selectItem);
        if (selectItem != null) {
            store.setCarLevel(String.valueOf(selectItem.carLevel));
            store.setCurrentComboType(selectItem.comboType);
            store.setCarpoolOrderScene(selectItem.carpoolOrderScene);
            // Tells the other components which business the selected car belongs to.
            doPublish("estimate_change_bid_by_estimate_view", selectItem.businessId);
        }
    }

    protected void setEstimateError() {
        mView.hideLoading();
        mView.showError();
        if (mView instanceof IV2EstimateView) {
            EstimateAbnormalModel reason = new EstimateAbnormalModel();
            // The abnormal view shows the answer's error message, or null when there was no
            // answer.
            reason.content = mCarEstimateModel == null ? null : mCarEstimateModel.errmsg;
            ((IV2EstimateView) mView).setAbnormalView(Collections.singletonList(reason));
        }
        // Clears the stored car, so FormStore holds none from a failed estimate.
        FormStore.getInstance().setEstimateItem(null);
    }

    /** When true, an estimate without a single valid price counts as failed. */
    protected boolean isInterceptNoValidPrice() {
        return true;
    }

    protected List<PriceModel> estimateItemsToPriceModels(List<EstimateItem> items) {
        List<PriceModel> prices = new ArrayList<>();
        for (EstimateItem item : items) {
            PriceModel price = new PriceModel(0, item.businessId, item.carTypeId);
            price.estimateItem = item;
            price.setPriceMsg(item.feeDisplay);
            // A price is valid only when the car is available and has a non-empty fee text.
            // hasValidPrice and the view both depend on this flag.
            price.setPriceValid(item.isAvailable && !TextUtils.isEmpty(item.feeDisplay));
            price.setAvailable(item.isAvailable);
            price.setComboType(item.comboType);
            price.setSeatCount(item.carpoolSeat);
            price.setCarpoolOrderScene(item.carpoolOrderScene);
            price.setEtdPage(item.etdPage);
            price.setDetailDataForH5(item.detailDataForH5);
            prices.add(price);
        }
        return prices;
    }

    /**
     * Returns at the first valid price. An empty list gives false.
     */
    private static boolean hasValidPrice(List<PriceModel> prices) {
        for (PriceModel price : prices) {
            if (price.isPriceValid()) {
                return true;
            }
        }
        return false;
    }

    private static ItemModel toItemModel(EstimateItem item, PriceModel price) {
        ItemModel model = new ItemModel();
        // This car id is what ties an ItemModel to its card's uniqueId.
        model.setCarId(item.businessId + "_" + item.carTypeId + "_" + item.comboType);
        model.setBusinessId(item.businessId);
        model.setCarTypeId(item.carTypeId);
        model.setComboType(item.comboType);
        model.setTitle(item.carName);
        model.setIconUrl(item.carIcon);
        model.setSeatCount(item.carpoolSeat);
        model.setCarpoolOrderScene(item.carpoolOrderScene);
        // The price is null when the model comes from a card pick.
        model.priceModel = price;
        return model;
    }

    private EstimateItem findItem(ItemModel itemModel) {
        if (mCarEstimateModel == null || mCarEstimateModel.feeList == null || itemModel == null) {
            return null;
        }
        for (EstimateItem item : mCarEstimateModel.feeList) {
            // Matches on business id, car type and combo type, and returns the first match. It
            // returns null when there is no estimate or no match.
            if (item.businessId == itemModel.getBusinessId() && item.carTypeId == itemModel.getCarTypeId()
                    && item.comboType == itemModel.getComboType()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onItemSelected(ItemModel itemModel, int position, boolean fromDrag) {
        // A null model, or the car already selected, changes nothing, so FormStore is not
        // rewritten and no bid event is sent.
        if (itemModel == null || itemModel.equals(mCurrentItemModel)) {
            return;
        }
        mCurrentItemModel = itemModel;
        // A car missing from the current estimate gives null, which clears the stored item.
        updateSelectItem(findItem(itemModel));
    }

    @Override
    public void onReloadClicked() {
        getEstimate();
    }

    @Override
    public void reEstimate() {
        getEstimate();
    }

    @Override
    public void onShowPriceDetailClicked(String detailData, ItemModel item) {
        // The car's fee detail (the estimate's detail data) opens in the page's popup area.
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_PRICE_DETAIL", detailData);
        bundle.putSerializable("BUNDLE_PRICE_DETAIL_ITEM", item);
        doPublish("event_show_popup_component", new ComponentWrap("price_detail", bundle));
    }

    @Override
    public void setSelectedCarType(String carType) {
    }

    @Override
    public View getHostView() {
        return mView == null ? null : mView.getView();
    }

    /** The two-price (shared seat) switch: checked asks the shared price, else the whole car. */
    public void onTwoPriceSelectClick(boolean checked, boolean byUser) {
        // The switch is stored every time, but only a user's change asks again, so setting it from
        // code starts no request.
        FormStore.getInstance().setTwoPriceBiz(checked);
        if (byUser) {
            getEstimate();
        }
    }

    /** The seat count was confirmed in the seat picker: the estimate is asked again. */
    public void onSelectSeatConfirmClick(int carpoolOrderScene) {
        // The new seat scene is stored before the request, so getEstimate's request is made after
        // the new scene is stored.
        FormStore.getInstance().setCarpoolOrderScene(carpoolOrderScene);
        getEstimate();
    }

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mGetEstimateListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    // The event carries nothing; it only triggers a new request.
                    getEstimate();
                }
            };
}
