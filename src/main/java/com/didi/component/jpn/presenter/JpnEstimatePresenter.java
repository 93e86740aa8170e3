/*
 * Drives the fare estimate list for a ride-hailing order form. It first builds one item model per
 * car type from the business group's configuration and shows a single placeholder item. Whenever
 * the page resumes or a listened event fires, it sends an estimate request built from the shared
 * form singleton. The response is merged into the same item models, which yields the folded list,
 * the extension list, the selected car type and the selected pricing type. That selection is
 * written back to the form so other components read it. Bus events, a polling loop and lifecycle
 * callbacks decide when to re-request, and request series numbers make sure only the newest
 * response is applied.
 */
package com.didi.component.jpn.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;

import com.didi.address.AddressResult;
import com.didi.addressold.util.CollectionUtil;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.model.BCCInfoModel;
import com.didi.component.business.polling.PollingManager;
import com.didi.component.business.polling.PollingTask;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.business.util.EstimateUtils;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.util.UiUtils;
import com.didi.component.business.web.GlobalWebUrl;
import com.didi.component.common.bff.BFFStore;
import com.didi.component.common.h5.PriceDetailWebActivity;
import com.didi.component.common.helper.SceneHelper;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.CollectionUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.jpn.manager.FixedPriceEstimateRequestManager;
import com.didi.component.jpn.model.JpnEstimateItemModel;
import com.didi.component.jpn.model.JpnOpActivityModel;
import com.didi.component.jpn.model.JpnPricingItemModel;
import com.didi.component.jpn.model.JpnRecommendationModel;
import com.didi.component.utils.EstimateTrackEventUtils;
import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.RouterCallback;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.misconfig.event.CarInfoUpdateEvent;
import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.misconfig.model.CarInfo;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.core.model.request.EstimateParams;
import com.didi.travel.psnger.model.VerticalEstimateSortModel;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.EstimateModel;
import com.didi.travel.psnger.model.response.EstimateOpActivityInfo;
import com.didi.travel.psnger.model.response.FixedPriceRouteData;
import com.didi.travel.psnger.model.response.PayWayModel;
import com.didi.travel.psnger.model.response.PricingItem;
import com.didi.travel.psnger.model.response.TaxiCompanyListModel;
import com.didi.travel.psnger.utils.TextUtil;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavaro.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps three views of the same item objects: a map keyed by car level, the full list in
 * configuration order, and the visible folded list. A selection change only flips flags on these
 * shared objects and then re-renders.
 */
public class JpnEstimatePresenter extends AbsJpnEstimatePresenter {

    /**
     * The first four keys are extras sent to the company selection route; the fifth is read back
     * from that page's result intent.
     */
    public final static String DATA_EXTRA_SHOW_DEFAULT = "show_default";
    public final static String DATA_EXTRA_COMPANY_ID = "company_id";
    public final static String DATA_EXTRA_START_LAT = "start_lat";
    public final static String DATA_EXTRA_START_LNG = "start_lng";
    public final static String DATA_EXTRA_SELECTED_COMPANY_INFO = "company_info";
    /**
     * Passed through requestCodeForHost when a deep-link entry has to send the user to the login
     * page first.
     */
    private static final int REQUEST_CODE_FOR_SEND_ORDER_LOGIN = 70;
    /**
     * Taken from the component params and used here only as a field of the estimate request
     * tracking event.
     */
    private int mBid;

    private int mETA;

    /**
     * Each car level maps to one item, so duplicate levels in the configuration leave only the
     * last one in the map. The full list keeps both, and getBccInfo reports both.
     */
    private HashMap<Integer, JpnEstimateItemModel> mEstimateFullSet;
    /**
     * Rebuilt together with mEstimateFullSet in showEstimateListByOneConf, in configuration order,
     * and used to build the request's bcc info.
     */
    private List<JpnEstimateItemModel> mEstimateFullList;
    /**
     * The folded list currently shown. After a response it may be the very list object built in
     * showEstimateListByModel, and doSelectedEstimateItemChange edits it in place.
     */
    private List<JpnEstimateItemModel> mEstimateList;

    /**
     * Null until the first response arrives. Each response replaces it and is also stored in the
     * form; an address change clears only its fixed price route data.
     */
    protected EstimateModel mCarEstimateModel;

    private boolean mIsInEstimatePage;
    /**
     * Set when an extension list item whose level is not in the folded list is clicked. It is
     * consumed once by mEstimateChangedPayWayNoChange and reset by every new request.
     */
    private boolean mRequestEstimateWhenPayWayNoChange;
    /**
     * True while a fixed price re-estimate is running. It changes the request path and scene type,
     * suppresses the loading state, and is cleared when that response is handled.
     */
    private boolean mRequestEstimateCallBack;
    /**
     * Once an extension item has been pushed into the folded list, later pushes replace the head
     * instead of growing the list again.
     */
    private boolean mHasEstimateListChanged;

    /**
     * Car levels of the last response, each followed by "+". For example, levels 1 and 3 give
     * "1+3+". It is sent with every car click event.
     */
    private String mCarTypeIds;
    /**
     * Quota hit state of the previous estimate, so the "no quota" tip only appears when the state
     * flips from hit to not hit.
     */
    private boolean mLastHitQuota;
    private boolean mIsResume;
    private boolean mIsLoading;
    /**
     * Increased once per request. A response is applied only if its captured number still equals
     * this field.
     */
    private int mSeriesId;
    /**
     * Handle of the request in flight, kept so the next request can cancel it first.
     */
    private Object mLastEstimateRequest;

    /**
     * Posted with a delay by getEstimate, so it can run after the component is removed. The
     * mRemoved check stops a request from starting then.
     */
    private final Runnable mEstimateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRemoved) {
                doGetEstimate();
            }
        }
    };

    protected BusinessContext mBusinessContext;
    /**
     * Stays -1 unless onAdd gets a bundle. In that case it takes the bundle value, or 378 when the
     * key is missing.
     */
    private int mDefaultSelectedBid = -1;
    /**
     * Read once in the constructor, so a later change of this configuration does not switch modes
     * while the component lives.
     */
    private boolean mIsNewBubble;
    /**
     * Starts from the stored preference. Only the in-memory copy is set here after the pull hint
     * is shown, so the hint appears at most once per instance.
     */
    private boolean mIsPullHintShown;

    public JpnEstimatePresenter(ComponentParams params) {
        super(params);
        mBid = params.bid;
        mBusinessContext = params.bizCtx;
        mEstimateFullSet = new HashMap<>();
        mEstimateFullList = new ArrayList<>();
        mEstimateList = new ArrayList<>();
        mIsNewBubble = GlobalApolloUtil.isUseNewBubbleJP();
        mIsPullHintShown = GlobalSPUtil.isEstimatePullableHintShown(mContext);
    }

    /**
     * Listeners are registered before the list is built, and the configuration-based list is shown
     * before any estimate exists. Because of this, doGetEstimate finds a non-empty
     * mEstimateFullSet on the first resume.
     */
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        registerListener();
        initDataFromBundle(bundle);
        goToLoginPageIfNeed(bundle);
        showEstimateListByOneConf();
    }

    @Override
    protected void onPageResume() {
        // The global page id is overwritten with "conf" unless another flow has already set it to
        // "piconf".
        if (!"piconf".equals(OmegaSDK.getGlobalAttr("g_PageId"))) {
            GlobalOmegaUtils.putGlobal("g_PageId", "conf");
        }
        super.onPageResume();
        mIsResume = true;
        // The skip flag is one-shot. A skipped resume resets it, so the next resume fetches again.
        if (!FormStore.getInstance().isSkipEstimateGet()) {
            getEstimate();
        } else {
            FormStore.getInstance().setSkipEstimateGet(false);
        }
        // Whether polling starts depends on the last stored model. On the very first resume it is
        // still null, and the utility alone decides.
        startEstimateLoopIfNeed();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        stopEstimateLoop();
    }

    /**
     * Any exception from dismissing tips is printed and swallowed, so the listeners are still
     * unregistered.
     */
    @Override
    protected void onRemove() {
        super.onRemove();
        try {
            mView.dismissTips();
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterListener();
    }

    /**
     * Runs on the main thread through the event bus. Only a "car_info_update" tag
     * (case-insensitive) with result 1 rebuilds the list from configuration and requests a fresh
     * estimate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(CarInfoUpdateEvent event) {
        if (event != null && "car_info_update".equalsIgnoreCase(event.tag) && event.result == 1) {
            showEstimateListByOneConf();
            getEstimate();
        }
    }

    @Override
    public void onPullupPrepared() {
        mView.dismissTips();
        doPublish("ESTIMATE_PULLUP_PREPARED");
    }

    /**
     * The flag ends up true only when no folded item shares the clicked level. For example, with
     * folded levels [1,2,3], clicking level 5 leaves it true, and a later pay-way event
     * re-requests the estimate.
     */
    @Override
    public void onItemClickedFromExtendList(JpnEstimateItemModel item) {
        mRequestEstimateWhenPayWayNoChange = true;
        for (JpnEstimateItemModel itemModel : mEstimateList) {
            if (itemModel.carLevel == item.carLevel) {
                mRequestEstimateWhenPayWayNoChange = false;
            }
        }

        handleItemClick(item, true);
    }

    @Override
    public void onItemClicked(JpnEstimateItemModel item) {
        handleItemClick(item, false);
    }

    /**
     * Items without an estimate (before the first response) are ignored. When none of the item's
     * pay ways is usable, the selection stays unchanged and the item is published instead. The
     * click is tracked in both cases.
     */
    private void handleItemClick(JpnEstimateItemModel item, boolean isExtension) {
        if (item == null) return;
        if (item.estimateItem == null) return;

        FormStore.getInstance().setEstimateClickFromExtendFlag(isExtension);
        if (hasAvailablePayWay(item)) {
            doSelectedEstimateItemChange(item);
        } else {
            doPublish("estimate_no_available_pay_way", item.estimateItem);
        }
        // 车型点击埋点
        Map<String, Object> params = new HashMap<>();
        params.put("CarType", item.carLevel);
        params.put("AllCarType", mCarTypeIds);
        // "pullup" marks a click from the extension list and "fold" a click from the folded list.
        params.put("eyeballform", isExtension ? "pullup" : "fold");
        GlobalOmegaUtils.trackEvent("OrderSetPage_ClickCar", params);
    }

    @Override
    public void setSelectedCarType(String carType) {

    }

    /**
     * The click is tracked before any check, so a rejected type 2 click is still recorded. Type 2
     * never changes the pricing directly: it opens company selection, or publishes that no online
     * pay way exists.
     */
    @Override
    public void onPricingItemClicked(JpnEstimateItemModel estimateItem, JpnPricingItemModel pricingItem) {
        if (estimateItem == null || pricingItem == null) {
            return;
        }

        trackEstimatePricingItemClicked(pricingItem);

        int pricingType = pricingItem.type;
        if (pricingType == 2) {
            if (hasOnlinePayWay(estimateItem)) {
                openSelectCompanyPage();
            } else {
                doPublish("estimate_no_online_pay_way");

            }
            return;
        }

        doPricingItemChangedFromUI(estimateItem, pricingType);
    }

    @Override
    public void onReloadClicked() {
        getEstimate();
    }

    @Override
    public void onShowPriceDetailClicked() {
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        if (estimateItem != null) {
            if (!TextUtil.isEmpty(estimateItem.detailDataForH5)) {
                Intent intent = new Intent(mContext, PriceDetailWebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("web_view_model", GlobalWebUrl.buildWebViewModel(GlobalWebUrl.getEstimatePriceDetailUrl(mContext, null)));
                mContext.startActivity(intent);

                trackEstimatePricePageShow();
            }
        }
    }

    /**
     * True as soon as one pay way is not disabled, is signed, and does not carry tag 1024. An
     * empty or missing list gives false. It expects estimateItem.estimateItem to be set.
     */
    private boolean hasOnlinePayWay(JpnEstimateItemModel estimateItem) {
        EstimateItem item = estimateItem.estimateItem;
        boolean hasOnline = false;
        if (!CollectionUtil.isEmpty(item.payWayList)) {
            for (PayWayModel.PayWayItem payItem : item.payWayList) {
                if (payItem.tag != 1024 && payItem.disabled != 1 && payItem.isSigned == 1) {
                    hasOnline = true;
                    break;
                }
            }
        }

        return hasOnline;
    }

    /**
     * Only types 2001 and 2002 are accepted from a route change. The type is written into the
     * form's estimate item and mirrored into the selected flags of the current item's pricing
     * list, with no new request.
     */
    private void doPricingItemChangedFromRoute(int pricingType) {
        if (pricingType != 2002 &&
                pricingType != 2001) {
            return;
        }

        EstimateItem estimateModel = FormStore.getInstance().getEstimateItem();
        if (estimateModel != null) {
            estimateModel.pricingType = pricingType;
        }

        JpnEstimateItemModel selectedModel = getCurJpnEstimateItem();
        // The view is refreshed only when the current item has pricing entries. Otherwise only the
        // form's estimate item changes.
        if (!CollectionUtil.isEmpty(selectedModel.pricingList)) {
            for (JpnPricingItemModel itemModel : selectedModel.pricingList) {
                if (itemModel.type == pricingType) itemModel.isSelected = true;
                else itemModel.isSelected = false;
            }
            mView.setData(mEstimateList);
        }
    }

    /**
     * Types 0 and 1 drop the chosen company and fetch a new estimate. Any other type only moves
     * the local selection flag and publishes a count change event.
     */
    private void doPricingItemChangedFromUI(JpnEstimateItemModel estimateItem, int pricingType) {
        if (estimateItem.estimateItem != null) {
            estimateItem.estimateItem.pricingType = pricingType;
            saveCurrentItemToForm(estimateItem);
        }

        if (pricingType == 1 || pricingType == 0) {
            FormStore.getInstance().setCurCompany(null);
            doPublish("event_fresh_form_operation_items");
            getEstimate();
        } else {
            doPublish("estimate_count_fixedprice_type_changed");
            if (!CollectionUtil.isEmpty(estimateItem.pricingList)) {
                for (JpnPricingItemModel itemModel : estimateItem.pricingList) {
                    if (itemModel.type == pricingType) itemModel.isSelected = true;
                    else itemModel.isSelected = false;
                }
                mView.setData(mEstimateList);
            }
        }
    }

    private void openSelectCompanyPage() {
        TaxiCompanyListModel.CompanyModel companyModel = FormStore.getInstance().getCurCompany();
        String companyId = null;
        if (companyModel != null) {
            companyId = companyModel.id;
        }
        // The departure address is preferred, and the start address is the fallback. Coordinates
        // are sent only when one of them exists.
        Address address = FormStore.getInstance().getDepartureAddress() == null ?
                FormStore.getInstance().getStartAddress() : FormStore.getInstance().getDepartureAddress();
        Request request = DRouter.build("/company/company_select");
        request.putExtra(DATA_EXTRA_SHOW_DEFAULT, false);
        // An empty company id is left out so that the selection page opens without a preselected
        // company.
        if (!TextUtil.isEmpty(companyId)) {
            request.putExtra(DATA_EXTRA_COMPANY_ID, companyId);
        }
        if (address != null) {
            request.putExtra(DATA_EXTRA_START_LAT, address.getLatitude());
            request.putExtra(DATA_EXTRA_START_LNG, address.getLongitude());
        }
        request.start(mContext, new RouterCallback.ActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent intent) {
                onCompanySelectActivityResult(resultCode, intent);
            }
        });
    }

    private void onCompanySelectActivityResult(int resultCode, Intent data) {
        // On RESULT_OK the chosen company is stored and the current item switches to pricing
        // type 2.
        if (data != null && resultCode == Activity.RESULT_OK) {
            // The result is used only when it is an actual company model. Any other serialized
            // value is ignored, leaving the form unchanged.
            Serializable serializable = data.getSerializableExtra(DATA_EXTRA_SELECTED_COMPANY_INFO);
            if (serializable != null && serializable instanceof TaxiCompanyListModel.CompanyModel) {
                FormStore.getInstance().setCurCompany((TaxiCompanyListModel.CompanyModel) serializable);
                FormStore.getInstance().getEstimateItem().pricingType = 2;
                doPublish("estimate_fixed_price_back_from_company_select_");
            }
        }
    }

    /**
     * Same scan as hasOnlinePayWay but without the tag exclusion: the first pay way that is not
     * disabled and is signed makes it true.
     */
    private boolean hasAvailablePayWay(JpnEstimateItemModel estimateItem) {
        EstimateItem item = estimateItem.estimateItem;
        boolean hasOnline = false;
        if (!CollectionUtil.isEmpty(item.payWayList)) {
            for (PayWayModel.PayWayItem payItem : item.payWayList) {
                if (payItem.disabled != 1 && payItem.isSigned == 1) {
                    hasOnline = true;
                    break;
                }
            }
        }

        return hasOnline;
    }

    /**
     * Acts only when the level is known and the folded list is not empty. The first time an
     * outside item is chosen, it is inserted at the head and the last item dropped, so [A,B,C]
     * plus E gives [E,A,B]. After that, a further pick F replaces the head, giving [F,A,B].
     */
    private void doSelectedEstimateItemChange(JpnEstimateItemModel item) {
        if (!CollectionUtil.isEmpty(mEstimateFullSet) && mEstimateFullSet.containsKey(item.carLevel)) {
            if (CollectionUtils.isEmpty(mEstimateList)) {
                return;
            }

            if (!mEstimateList.contains(item)) {
                if (mHasEstimateListChanged) {
                    mEstimateList.remove(0);
                    mEstimateList.add(0, item);
                } else {
                    mEstimateList.add(0, item);
                    mEstimateList.remove(mEstimateList.size() - 1);
                    mHasEstimateListChanged = true;
                }
            }

            // The old level is read before saveCurrentItemToForm overwrites it. Otherwise the
            // previously selected item would keep its selected flag.
            int oldCarLevel = FormStore.getInstance().getCarLevel();
            if (mEstimateFullSet.get(oldCarLevel) != null) {
                mEstimateFullSet.get(oldCarLevel).isSelected = false;
            }
            item.isSelected = true;
            saveCurrentItemToForm(item);
            mView.setData(mEstimateList);
            showOpActivityLabelIfNeed();
            // Other components learn the new business id through this event, published after the
            // form already holds the new selection.
            doPublish("estimate_change_bid_by_estimate_view", item.bid);
        }
    }

    private void initDataFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        mDefaultSelectedBid = bundle.getInt("default_select_biz_id", 378);
    }

    /**
     * Only deep-link entries are checked. Login is requested when the user is logged out or has an
     * empty token.
     */
    private void goToLoginPageIfNeed(Bundle bundle) {
        if (bundle == null) return;
        String source = bundle.getString("page_source");
        if (TextUtils.equals("page_source_deeplink", source)) {
            if (!NationComponentDataUtil.isLoginNow() || TextUtils.isEmpty(NationComponentDataUtil.getToken())) {
                NationComponentDataUtil.goToLoginPageForResult(this.getHost(), this.requestCodeForHost(REQUEST_CODE_FOR_SEND_ORDER_LOGIN));
            }
        }
    }

    /**
     * All three collections are cleared first. If the group is missing or has no car info, they
     * stay empty, and doGetEstimate then returns without a request.
     */
    protected void showEstimateListByOneConf() {
        mEstimateFullSet.clear();
        mEstimateFullList.clear();
        mEstimateList.clear();

        CarGrop group = mBusinessContext != null ?
                ConfProxy.getInstance().getGroupByType(mBusinessContext.getBusinessGroupType()) : null;
        if (group == null || CollectionUtils.isEmpty(group.getCarInfo())) {
            return;
        }

        CarInfo defaultCitCarInfo = EstimateUtils.getDefaultCarInfoByMis(mBusinessContext, mDefaultSelectedBid,
                FormStore.getInstance().getCurrentComboType(), FormStore.getInstance().getCarpoolOrderScene());
        // When configuration yields no default car, -1 is used, which no real level is expected to
        // match, so the first item becomes the selection below.
        int defaultLevelId = defaultCitCarInfo != null ? defaultCitCarInfo.getCarLevel() : -1;

        JpnEstimateItemModel targetIntentEstimateItem = null;
        JpnEstimateItemModel firstEstimateItem = null;
        for (CarInfo carInfo : group.getCarInfo()) {
            if (carInfo == null) continue;

            JpnEstimateItemModel itemModel = new JpnEstimateItemModel();
            itemModel.bid = carInfo.getBusinessNumId();
            itemModel.carLevel = carInfo.getCarLevel();
            itemModel.comboType = carInfo.getComboType();
            itemModel.carIcon = carInfo.getCarIcon();
            itemModel.carName = carInfo.getName();
            itemModel.carId = carInfo.getCarId();
            itemModel.carpoolOrderScene = carInfo.getCarpoolOrderScene();

            // Only the first item whose level equals defaultLevelId becomes the target; items
            // after it are no longer compared.
            if (targetIntentEstimateItem == null) {
                //判定默认品类只以levelID一致为准
                itemModel.isSelected = carInfo.getCarLevel() == defaultLevelId;
            }

            if (itemModel.isSelected) {
                targetIntentEstimateItem = itemModel;
            }

            if (firstEstimateItem == null) {
                firstEstimateItem = itemModel;
            }

            mEstimateFullList.add(itemModel);
            mEstimateFullSet.put(itemModel.carLevel, itemModel);
        }

        JpnEstimateItemModel estimateItem = null;
        // Without a level match, the first non-null configured item is selected instead.
        if (targetIntentEstimateItem == null && firstEstimateItem != null) {
            firstEstimateItem.isSelected = true;
            estimateItem = firstEstimateItem;
        } else {
            estimateItem = targetIntentEstimateItem;
        }

        saveCurrentItemToForm(estimateItem);

        // 创建一次性列表
        List<JpnEstimateItemModel> modelList = new ArrayList<>();
        modelList.add(estimateItem);
        mView.setData(modelList, null);
    }

    /**
     * Used when the estimate fails. It picks the default car through getDefaultCarInfo, leaves the
     * collections built from configuration untouched, and shows an error state holding only that
     * one selected item.
     */
    protected void showEstimateListWithEstimateFailed() {
        CarGrop group = mBusinessContext != null ?
                ConfProxy.getInstance().getGroupByType(mBusinessContext.getBusinessGroupType()) : null;
        if (group == null) {
            return;
        }

        CarInfo carInfo = EstimateUtils.getDefaultCarInfo(mBusinessContext, mDefaultSelectedBid,
                FormStore.getInstance().getCurrentComboType(), FormStore.getInstance().getCarpoolOrderScene());

        if (carInfo == null) {
            return;
        }

        JpnEstimateItemModel estimateItem = new JpnEstimateItemModel();
        estimateItem.bid = carInfo.getBusinessNumId();
        estimateItem.carLevel = carInfo.getCarLevel();
        estimateItem.comboType = carInfo.getComboType();
        estimateItem.carIcon = carInfo.getCarIcon();
        estimateItem.carName = carInfo.getName();
        estimateItem.isSelected = true;
        estimateItem.carId = carInfo.getCarId();
        estimateItem.carpoolOrderScene = carInfo.getCarpoolOrderScene();

        saveCurrentItemToForm(estimateItem);

        List<JpnEstimateItemModel> modelList = new ArrayList<>();
        modelList.add(estimateItem);
        mView.showError(modelList);
    }

    /**
     * Walks the response's fee list in server order and keeps only levels known from
     * configuration. It fills those item models, orders the extension list, builds the folded
     * list, chooses the selected item and its pricing type, and renders.
     */
    private void showEstimateListByModel() {
        if (mCarEstimateModel == null || CollectionUtil.isEmpty(mCarEstimateModel.feeList)) {
            return;
        }

        if (CollectionUtil.isEmpty(mEstimateFullSet)) {
            return;
        }

        // Reset on every response, so the tracked ids always describe the latest fee list.
        mCarTypeIds = "";

        JpnEstimateItemModel curItem = null;
        List<JpnEstimateItemModel> modelList = new ArrayList<>();
        for (EstimateItem estimateItem : mCarEstimateModel.feeList) {
            if (estimateItem == null || !mEstimateFullSet.containsKey(estimateItem.carTypeId)) {
                continue;
            }

            JpnEstimateItemModel item = mEstimateFullSet.get(estimateItem.carTypeId);
            if (item == null) continue;

            assembleEstimateItemModel(item, estimateItem);

            // In new-bubble mode assembleEstimateItemModel clears every selected flag, so curItem
            // stays null here. In the other mode the item matching the form's level is picked.
            if (item.isSelected) {
                curItem = item;
            }

            mCarTypeIds += item.carLevel + "+";
            modelList.add(item);
        }

        // In new-bubble mode with a pull sort map, this replaces modelList's contents, so the
        // extension list follows the server's category order instead of the fee list order.
        resortPulledEstimateItemsIfNeed(modelList);

        mEstimateList.clear();

        // 根据气泡配置栏位设置默认商品级
        if (mIsNewBubble && !CollectionUtils.isEmpty(mCarEstimateModel.estimateSort)) {
            for (VerticalEstimateSortModel sortItem : mCarEstimateModel.estimateSort) {
                JpnEstimateItemModel selfDefaultItem = mEstimateFullSet.get(sortItem.carLevel);
                if (selfDefaultItem == null) {
                    continue;
                }

                if (sortItem.isDefault == 1) {
                    curItem = selfDefaultItem;
                    selfDefaultItem.isSelected = true;
                }

                mEstimateList.add(selfDefaultItem);
            }
        } else {
            // Without sort data, the folded list is the same list object as the extension list
            // built above.
            mEstimateList = modelList;
        }

        // If nothing was marked selected, the head of the folded list is selected. An empty folded
        // list leaves curItem null, and nothing is saved to the form.
        if (curItem == null && mEstimateList.size() > 0) {
            curItem = mEstimateList.get(0);
            if (curItem != null)
                curItem.isSelected = true;
        }

        // The pricing type cached before this response decides which pricing entry stays selected,
        // so a user's choice survives a refresh.
        int originPriceType = EstimateUtils.getCurPricingType();
        updateCurrentSelectedPricingType(curItem, originPriceType);
        saveCurrentItemToForm(curItem);

        trackEstimatePricingItemsShow(curItem);

        if (mIsNewBubble) {
            // 车型不超过3个时，在最后一项显示更多车型提示
            if (!CollectionUtils.isEmpty(modelList) && modelList.size() <= 3) {
                JpnEstimateItemModel item = modelList.get(modelList.size() - 1);
                if (item != null) {
                    item.bottomMsg = ResourcesHelper.getString(mContext, R.string.jp_estimate_extension_list_more_car_hint);
                }
            }

            mView.setData(mEstimateList, modelList);
        } else {
            mView.setData(mEstimateList, null);
        }

        // 显示一次性列表的新人提示
        if (!mIsPullHintShown && modelList.size() > 3) {
            mIsPullHintShown = true;
            mView.showPullableHint();
        }
    }

    /**
     * Copies display fields from the response into the item model and overwrites the model's
     * previous values. An empty prePrice falls back to the localized "about" prefix.
     */
    private void assembleEstimateItemModel(JpnEstimateItemModel item,
                                           EstimateItem estimateItem) {

        String estimatePrefix = ResourcesHelper.getString(mContext, R.string.estimate_about);
        item.pricePre = !TextUtil.isEmpty(estimateItem.prePrice) ? estimateItem.prePrice : estimatePrefix;
        item.priceMsg = estimateItem.feeDisplay;
        item.feeMsg = estimateItem.feeString;
        item.seatCount = estimateItem.seatCount;
        // The original price is shown only when it exceeds the charged fee. For example, originFee
        // 1200 and feeNumber 1000 gives true; equal values give false.
        item.isShowOriginPrice = estimateItem.originFee > estimateItem.feeNumber;
        item.originPrice = estimateItem.originFeeDisplay;
        item.designationFeeDesc = estimateItem.designationFeeDesc;
        item.priceDesc = estimateItem.priceDesc;
        item.priceDescStyle = estimateItem.priceDescStyle;
        item.categoryName = null;

        if (mIsNewBubble) {
            item.isSelected = false;
            item.bottomMsg = null;
        } else {
            item.isSelected = estimateItem.carTypeId == FormStore.getInstance().getCarLevel();
        }

        item.estimateItem = estimateItem;
        // An item-level type of -1 means the response-level type is used instead.
        estimateItem.pricingType = estimateItem.estimateType == -1 ? mCarEstimateModel.estimateType : estimateItem.estimateType;

        // A recommendation is shown only when the response carries one and the remote switch is
        // on. Otherwise any earlier recommendation is cleared.
        if (estimateItem.recommendationInfo != null && GlobalApolloUtil.isJPRecommendationOpen()) {
            item.recmdModel = new JpnRecommendationModel();
            item.recmdModel.label = estimateItem.recommendationInfo.title;
            item.recmdModel.content = estimateItem.recommendationInfo.content;
        } else {
            item.recmdModel = null;
        }

        // Activity data overrides the name, icon and tag color, but only for non-empty values.
        if (estimateItem.opActivityInfo != null) {
            String activityName = estimateItem.opActivityInfo.activityName;
            if (!TextUtil.isEmpty(activityName)) {
                item.carName = activityName;
            }

            String carIconUrl = estimateItem.opActivityInfo.carIconUrl;
            if (!TextUtil.isEmpty(carIconUrl)) {
                item.carIcon = carIconUrl;
            }

            String tagColor = estimateItem.opActivityInfo.tagColor;
            if (!TextUtil.isEmpty(tagColor)) {
                item.tagColor = tagColor;
            }
        }

        // With fixed pricing off, or no pricing entries, the list is set to null, and
        // updateCurrentSelectedPricingType then returns without changes.
        if (CollectionUtil.isEmpty(estimateItem.pricingList) || !shouldShowPricingList()) {
            item.pricingList = null;
            return;
        }

        item.pricingList = new ArrayList<>();
        for (PricingItem pricingItem : estimateItem.pricingList) {
            JpnPricingItemModel pricingModel = new JpnPricingItemModel();
            pricingModel.type = pricingItem.type;
            pricingModel.pricingName = pricingItem.pricingName;
            pricingModel.pricingPre = pricingItem.pricingPre;
            pricingModel.pricingPrice = pricingItem.pricingPrice;
            pricingModel.originFee = pricingItem.originFee;
            pricingModel.pricingNameSuffix = pricingItem.subFeeMsg;
            pricingModel.data4Detailpage = pricingItem.data4Detailpage;
            pricingModel.originFeeDisplay = pricingItem.originFeeDisplay;
            item.pricingList.add(pricingModel);
        }
    }

    /**
     * Rebuilds the extension list from the server's category map. Items without an estimate are
     * skipped. A level listed under several categories appears only under the first. Only the
     * first added item of each category shows its name: {"A":[1,2],"B":[2,3]} gives 1 (A), 2, 3
     * (B).
     */
    private void resortPulledEstimateItemsIfNeed(List<JpnEstimateItemModel> modelList) {
        if (!mIsNewBubble || mCarEstimateModel == null) {
            return;
        }

        Map<String, List<Integer>> pullEstimateSortMap = mCarEstimateModel.pullEstimateSortMap;
        if (CollectionUtils.isEmpty(pullEstimateSortMap)) {
            return;
        }

        modelList.clear();

        Set<Map.Entry<String, List<Integer>>> entries = pullEstimateSortMap.entrySet();
        for (Map.Entry<String, List<Integer>> entry : entries) {
            String category = entry.getKey();
            List<Integer> carLevels = entry.getValue();

            if (CollectionUtils.isEmpty(carLevels)) {
                continue;
            }

            boolean isCategoryShown = false;

            // car_levels去重后加到modelList，每个分类只在第一项显示分类名
            for (int carLevel : carLevels) {
                JpnEstimateItemModel pullItem = mEstimateFullSet.get(carLevel);
                EstimateItem pullEstimateItem = pullItem != null ? pullItem.estimateItem : null;
                if (pullItem == null || pullEstimateItem == null) {
                    continue;
                }

                if (modelList.contains(pullItem)) {
                    continue;
                }

                if (!isCategoryShown) {
                    pullItem.categoryName = category;
                    isCategoryShown = true;
                } else {
                    pullItem.categoryName = null;
                }

                modelList.add(pullItem);
            }
        }
    }

    /**
     * 按缓存的计价类型选中计价项，找不到时依次选2001、2000、第一项，并同步到预估项。
     */
    private void updateCurrentSelectedPricingType(JpnEstimateItemModel curItem, int originPriceType) {
        if (curItem == null || curItem.estimateItem == null || CollectionUtils.isEmpty(curItem.pricingList)) {
            return;
        }

        int selectedPricingType = -1;
        JpnPricingItemModel selectedItem = null;
        JpnPricingItemModel unmChosenItem = null;
        JpnPricingItemModel defaultItem = null;
        // If several entries share a type, the last one wins for that slot.
        for (JpnPricingItemModel model : curItem.pricingList) {
            if (model == null) continue;
            if (model.type == originPriceType) {
                selectedItem = model;
            }
            if (model.type == 2001) {
                unmChosenItem = model;
            }
            if (model.type == 2000) {
                defaultItem = model;
            }
        }

        // Priority is the cached type, then 2001, then 2000, then the first entry. For example,
        // with cached type 2002 and a list of [2000, 2001], the result is 2001.
        if (selectedItem != null) {
            selectedPricingType = selectedItem.type;
            selectedItem.isSelected = true;
        } else if (unmChosenItem != null) {
            selectedPricingType = 2001;
            unmChosenItem.isSelected = true;
        } else if (defaultItem != null) {
            selectedPricingType = defaultItem.type;
            defaultItem.isSelected = true;
        }

        if (selectedPricingType == -1) {
            // The guard above ensures the pricing list is non-empty, so index 0 exists.
            JpnPricingItemModel firs = curItem.pricingList.get(0);
            firs.isSelected = true;
            selectedPricingType = firs.type;
        }

        curItem.estimateItem.pricingType = selectedPricingType;
    }


    /**
     * Polling starts only when the utility accepts the last estimate result. The remote pair
     * enables looping when its first value is 1 and gives the interval in seconds. A null pair
     * means no forced loop and an interval of 0.
     */
    private void startEstimateLoopIfNeed() {
        if (!EstimateUtils.isMatchEtdLoopConditationByEstimateResult(mCarEstimateModel)) {
            return;
        }

        Pair<Integer, Integer> estimateParmas = GlobalApolloUtil.getEstimateLoopServiceParams();
        boolean isLoop = estimateParmas != null && estimateParmas.first == 1;
        int intervalTime = estimateParmas != null ? estimateParmas.second : 0;

        PollingTask pollTask = new PollingTask() {

            @Override
            protected boolean matchPollCondication() {
                // With looping on and a positive interval, polling is forced. Otherwise the base
                // task's own condition decides.
                if (isLoop && intervalTime > 0) {
                    return true;
                }

                return super.matchPollCondication();
            }

            @Override
            protected long loopInterval() {
                // Seconds are converted to milliseconds, so an interval of 5 gives 5000.
                return intervalTime * 1000;
            }

            @Override
            public void run() {
                // Each tick goes through getEstimate, so it gets the same delay and the same
                // stale-response filtering as any other refresh.
                getEstimate();
            }
        };

        PollingManager.getInstance().startLoop(pollTask);
    }

    private void stopEstimateLoop() {
        PollingManager.getInstance().stopLoop();
    }

    /**
     * Defers the request by 100 ms on the view's handler. Each call posts again, so bursts can
     * start several requests, but only the last response is applied. If reaching the view throws,
     * the error is printed and no request is made.
     */
    private void getEstimate() {
        try {
            mView.getView().postDelayed(mEstimateRunnable, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a valid address and a non-empty car set. It builds the request from the form,
     * cancels the previous request, and sends the new one. The fixed price manager is used unless
     * this is a fixed price re-estimate.
     */
    private void doGetEstimate() {
        //尚未选择地址不掉接口
        if (!FormStore.getInstance().isAddressValid()) {
            return;
        }

        if (CollectionUtils.isEmpty(mEstimateFullSet)) {
            return;
        }
        // A fixed price re-estimate keeps the current list on screen instead of showing the
        // loading state.
        if (!mRequestEstimateCallBack) {
            mView.showLoading();
        }

        mView.dismissTips();
        // Cleared here because this request already reflects the new selection, so a later pay-way
        // event does not start a second request.
        mRequestEstimateWhenPayWayNoChange = false;
        mIsLoading = true;
        doPublish("estimate_is_loading");

        FormStore store = FormStore.getInstance();
        final EstimateParams params = new EstimateParams();

        params.setDepartureTime(store.getTransportTime());
        params.setStartAddress(store.getStartAddress());
        params.setEndAddress(store.getEndAddress());
        params.setWayPointAddressList(store.getWayPointAddressListJsonArray());

        params.setPaymentsType(store.getPayWay());
        params.setCardIndex(store.getCardIndex());
        params.setUserType(BFFStore.getCarWanliuUserType(mContext));

        params.setCarLevelId(String.valueOf(store.getCarLevel()));
        // The bcc info covers every configured item, while the sort info below covers only the
        // folded list.
        params.setBccInfo(getBccInfo());
        params.estimateSort = getEstimateSortInfo();

        params.fixedPrice = EstimateUtils.isFixedPriceOpened();
        // Company id and routes are sent only when a company was chosen. An address change clears
        // the company, and with it these fields.
        if (store.getCurCompany() != null) {
            params.curCompanyId = store.getCurCompany().id;
            params.routeList = getRouteList();
        }
        //定价开启且正在走回调时，本次预估请求带特殊的场景值
        if (params.fixedPrice && mRequestEstimateCallBack) {
            params.estimateSceneType = "confirm";
        }
        params.setBusinessId(store.Bid);
        params.setEnterpriseFlag(store.getEnterpriseFlag());

        // For example, if request 1 and then request 2 are sent, the counter is 2. The response of
        // request 1 captured 1, so it is dropped, even if it arrives last.
        ++mSeriesId;
        final int curSeriesId = mSeriesId;
        ResponseListener listener = new ResponseListener<EstimateModel>() {
            @Override
            public void onFinish(EstimateModel model) {
                if (curSeriesId == mSeriesId) {
                    onEstimateRequestFinished(model, params);
                }
            }
        };
        // The old request is cancelled before its handle is overwritten. Without this, its
        // response could still occupy the network even though the series check drops it.
        cancelEstimate(mLastEstimateRequest);
        if (params.fixedPrice && !mRequestEstimateCallBack) {
            mLastEstimateRequest = new FixedPriceEstimateRequestManager(listener).request(mContext, params);
        } else {
            mLastEstimateRequest = CarRequest.getEstimatePriceCoupon(mContext, params, listener);
        }
        GlobalOmegaUtils.trackEvent("gp_confirm_estimate_request", "bid", String.valueOf(mBid));
    }

    /**
     * Only the two known request kinds can be cancelled. Null or any other object is ignored.
     */
    private void cancelEstimate(Object reqObj) {
        if (reqObj == null) {
            return;
        }

        if (reqObj instanceof HttpRpcRequest) {
            HttpRpcClient client = ((HttpRpcRequest) reqObj).getRpcClient();
            if (client != null) {
                client.cancel(reqObj);
            }
        } else if (reqObj instanceof FixedPriceEstimateRequestManager) {
            ((FixedPriceEstimateRequestManager) reqObj).cancelRequest();
        }
    }

    /**
     * Ignored after removal. The model and its trace id go into the form before branching, so
     * success handlers read the new data. The estimate time is recorded after the branch.
     */
    private void onEstimateRequestFinished(EstimateModel model, EstimateParams params) {
        if (mRemoved) return;
        mIsLoading = false;
        mCarEstimateModel = model;
        FormStore.getInstance().setEstimateModel(mCarEstimateModel);//设置预估数据
        if(mCarEstimateModel != null) {
            FormStore.getInstance().setEstimateModelTraceId(mCarEstimateModel.estimateTraceId);
        }
        //设置可用的公司信息
        if (mCarEstimateModel != null && mCarEstimateModel.availableCompanyMap != null) {
            FormStore.getInstance().setAvailableCompany(mCarEstimateModel.availableCompanyMap);
        }
        if (!model.isAvailable()) {
            onEstimateFailed(model);
            doPublish("estimate_result", false);
        } else {
            onEstimateSucceed(model, params);
            doPublish("estimate_result", true);
        }
        GlobalOmegaUtils.trackEvent("gp_confirm_estimate_request_result", "errorCode", "" + model.errno);

        FormStore.getInstance().setEstimateTime(System.currentTimeMillis());
        //if should show callback
        if (mRequestEstimateCallBack) {
            mRequestEstimateCallBack = false;
            if (!model.isAvailable()) {
                doPublish("estimate_callback_fail");
            } else {
                doPublish("estimate_callback_success", true);
            }
            doPublish("estimate_callback_finish");
        }
    }

    /**
     * The list is rebuilt first because the quota tips and the activity label read the selected
     * estimate item that showEstimateListByModel saves to the form.
     */
    private void onEstimateSucceed(EstimateModel model, EstimateParams params) {
        EstimateTrackEventUtils.onInterceptToTrackEvent(params, model, mETA);

        showEstimateListByModel();

        showQuotaTipsIfNeed();
        showOpActivityLabelIfNeed();

        // The request to show pay ways is one-shot and is cleared after being published once.
        if (FormStore.getInstance().isShowPayWayAfterEstimate()) {
            doPublish("form_show_payments");
            FormStore.getInstance().setShowPayWayAfterEstimate(false);
        }
        doPublish("event_fresh_form_operation_items");// fresh operation items
    }

    private void onEstimateFailed(EstimateModel model) {
        if (model != null) {
            int errno = model.errno;
            // These error numbers mean the service is not open in the city. The fallback list is
            // still shown afterwards.
            if (errno == 1016 || errno == 1039 || errno == 530005 || 10161 == errno) {
                doPublish("not_open_city");
            }
        }

        showEstimateListWithEstimateFailed();

        // Error 596 also shows a "system busy" toast on top of the error list.
        if (null != model && model.errno == 596) {
            String errorMsg = ResourcesHelper.getString(mContext, R.string.global_system_busy_click_toast);
            ToastHelper.showShortInfo(mContext, errorMsg, R.drawable.global_toast_error);
        }
    }

    /**
     * Runs only while the component is alive and the estimate page is visible. The guide appears
     * when quota is hit and the guide was never shown. The "no quota" tip appears only on a change
     * from hit to not hit, for example true then false, but not false then false.
     */
    private void showQuotaTipsIfNeed() {
        if (!mRemoved && mIsInEstimatePage) {
            boolean hitCurQuota = FormStore.getInstance().isQuotaInCurEstimateItem();

            boolean isQuotaDetailShown = GlobalSPUtil.isQuotaDetailGuideShown(mContext);
            if (hitCurQuota && !isQuotaDetailShown) {
                mView.showQuotaGuideTips();
            } else if (!hitCurQuota && mLastHitQuota) {
                mView.showNoQuotaTips();
            }

            // Updated only while the page is visible, so transitions that happen while it is
            // hidden are compared against the last visible state.
            mLastHitQuota = hitCurQuota;
        }
    }

    /**
     * Builds the label for the form's currently selected estimate item. Activity info takes
     * precedence over the pickup-free text. With neither, null is passed to the view.
     */
    private void showOpActivityLabelIfNeed() {
        EstimateItem item = FormStore.getInstance().getEstimateItem();
        if (item == null) {
            return;
        }

        EstimateOpActivityInfo info = item.opActivityInfo;
        JpnOpActivityModel activityModel = null;
        if (info != null) {
            int color = ResourcesHelper.getColor(mContext, R.color.estimate_pickupfree_color);
            // The server highlight color is used when it parses. Otherwise the local pickup-free
            // color is kept.
            color = UiUtils.parseColor(info.textHightLightColor, color);

            // Null titles are normalized to empty strings and written back into the info object.
            info.title = TextUtils.isEmpty(info.title) ? "" : info.title;
            SpannableStringBuilder title = new SpannableStringBuilder(info.title);
            // Parenthesized runs such as "(abc)" get the highlight color and a larger text size.
            // The second call then applies the color highlight without size.
            HighlightUtil.highlight("\\([^)]*\\)", title, color, ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.estimate_pickupfree_money), true);
            HighlightUtil.highlight(title, color, 0, false);

            info.subTitle = !TextUtils.isEmpty(info.subTitle) ? info.subTitle : "";
            SpannableStringBuilder subtitle = new SpannableStringBuilder(info.subTitle);
            HighlightUtil.highlight(subtitle, color, 0, false);

            float bias = 0;
            // Alignment codes map 0 to 0, 1 to 0.5 and 2 to 1. Any other code keeps 0.
            if (info.textHorBias == 0) {
                bias = 0;
            } else if (info.textHorBias == 1) {
                bias = 0.5f;
            } else if (info.textHorBias == 2) {
                bias = 1;
            }

            activityModel = new JpnOpActivityModel();
            activityModel.title = title;
            activityModel.titleHorBias = bias;
            activityModel.subTitle = subtitle;
            activityModel.subTitleHorBias = bias;
            activityModel.iconUrl = info.iconUrl;
            activityModel.textColor = info.textColor;
        } else if (item.isPickupFree) {
            activityModel = new JpnOpActivityModel();
            activityModel.iconId = R.drawable.estimate_op_activity_bg;
            String pickUpFree = ResourcesHelper.getString(mContext, R.string.global_estimate_pick_up_fee_new);
            SpannableStringBuilder charSequence = new SpannableStringBuilder(pickUpFree);
            int pickupColor = ResourcesHelper.getColor(mContext, R.color.estimate_pickupfree_color);
            HighlightUtil.highlight("\\([^)]*\\)", charSequence, pickupColor, ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.estimate_pickupfree_money), true);
            HighlightUtil.highlight(charSequence, pickupColor, 0, false);
            activityModel.content = charSequence;
        }
        mView.showOpActivityLabel(activityModel);
    }

    /**
     * Bubble id and pay way are added only when an estimate item exists, and the trace id only
     * when one was stored. The scene flag is set so other code can tell that the user came from
     * the price detail page.
     */
    private void trackEstimatePricePageShow() {
        Map<String, Object> omegaMap = new HashMap<>();
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        if (estimateItem != null) {
            omegaMap.put("bubble_id", estimateItem.estimateId);
            omegaMap.put("price_type", FormStore.getInstance().getPayWay());
        }
        String traceId = FormStore.getInstance().getEstimateModelTraceId();
        if (traceId != null) {
            omegaMap.put("estimate_trace_id", traceId);
        }
        SceneHelper.getInstance().setFromPriceDetail(true);
        GlobalOmegaUtils.trackEvent("pas_orderconfirm_price_ck", omegaMap);
    }

    /**
     * The same listener serves both the estimate request and time change keys. Every key here must
     * match unregisterListener, and the event bus registration is what delivers onReceive.
     */
    protected void registerListener() {
        subscribe("event_show_sug_page_container", mSugShownLis);
        subscribe("estimate_get_estimate", mGetEstimateEventListener);
        subscribe("event_confirm_time_changed", mGetEstimateEventListener);
        subscribe("estimate_component_hidden", mEstimateHidden);
        subscribe("estimate_component_shown", mEstimateShown);
        subscribe("event_confirm_map_route_changed", mRouteChangedLis);
        subscribe("estimate_fixed_price_re_estimate", mFixedPriceReEventListener);
        subscribe("event_confirm_page_result_callback", mSugPageCallbackListener);
        subscribe("estimate_payway_changed_after_estimate_bid_changed", mEstimateChangedPayWayNoChange);
        EventBus.getDefault().register(this);
    }

    protected void unregisterListener() {
        unsubscribe("event_show_sug_page_container", mSugShownLis);
        unsubscribe("estimate_get_estimate", mGetEstimateEventListener);
        unsubscribe("event_confirm_time_changed", mGetEstimateEventListener);
        unsubscribe("estimate_component_hidden", mEstimateHidden);
        unsubscribe("estimate_component_shown", mEstimateShown);
        unsubscribe("event_confirm_map_route_changed", mRouteChangedLis);
        unsubscribe("estimate_fixed_price_re_estimate", mFixedPriceReEventListener);
        unsubscribe("event_confirm_page_result_callback", mSugPageCallbackListener);
        unsubscribe("estimate_payway_changed_after_estimate_bid_changed", mEstimateChangedPayWayNoChange);
        EventBus.getDefault().unregister(this);
    }

    /**
     * One JSON object per configured item. isDefault is true only for the item that matches the
     * form's business id, car level and combo type. An empty list gives "[]".
     */
    private String getBccInfo() {
        JSONArray bccinfoArray = new JSONArray();
        if (!CollectionUtils.isEmpty(mEstimateFullList)) {
            for (JpnEstimateItemModel estimateItem : mEstimateFullList) {
                if (estimateItem == null) continue;

                BCCInfoModel bccInfoModel = new BCCInfoModel();
                bccInfoModel.bussinessId = estimateItem.bid;
                bccInfoModel.carTypeId = estimateItem.carLevel;
                bccInfoModel.comboType = estimateItem.comboType;
                bccInfoModel.isDefault = isCurrentItemModel(estimateItem);
                bccinfoArray.put(bccInfoModel.toJsonObject());
            }
        }

        return bccinfoArray.toString();
    }

    /**
     * Car levels of the folded list in display order, for example "[3,1,5]". An empty list gives
     * "[]".
     */
    private String getEstimateSortInfo() {
        JSONArray estimateSortArray = new JSONArray();
        if (!CollectionUtils.isEmpty(mEstimateList)) {
            for (JpnEstimateItemModel item : mEstimateList) {
                if (item == null) continue;

                estimateSortArray.put(item.carLevel);
            }
        }

        return estimateSortArray.toString();
    }

    /**
     * [{"rid":...,"tag":...,"via_highway":...}, ...]
     */

    private String getRouteList() {
        // Returns an empty string when there is no route data. Any exception while building stops
        // the loop, and the entries built so far are still returned. via_highway falls back to 0
        // when toll data is missing.
        if (mCarEstimateModel == null || mCarEstimateModel.fixedPriceRoutedata == null) {
            return "";
        }
        FixedPriceRouteData routeData = mCarEstimateModel.fixedPriceRoutedata;
        if (CollectionUtils.isEmpty(routeData.routeMap)) {
            return "";
        }
        JSONArray routeDataArray = new JSONArray();

        try {
            Collection<FixedPriceRouteData.FixedPriceRouteInfo> data = routeData.routeMap.values();
            for (FixedPriceRouteData.FixedPriceRouteInfo info : data) {
                if (info == null) continue;
                JSONObject object = new JSONObject();
                object.putOpt("rid", info.id);
                object.putOpt("tag", info.tag);
                object.putOpt("via_highway", info.tollChargeResult != null ? info.tollChargeResult.isViaHighway() : 0);
                routeDataArray.put(object);
            }
        } catch (Exception e) {
        }

        return routeDataArray.toString();
    }

    /**
     * All three values must match the form. A matching level with a different combo type counts as
     * not current.
     */
    private boolean isCurrentItemModel(JpnEstimateItemModel estimateItem) {
        FormStore formStore = FormStore.getInstance();
        if (formStore.Bid == estimateItem.bid && formStore.getCarLevel() == estimateItem.carLevel && formStore.getCurrentComboType() == estimateItem.comboType)
            return true;
        return false;
    }

    /**
     * A null item is ignored. Before the first response the model has no estimate, so the form's
     * estimate item becomes null. The current car info is replaced only when a matching
     * configuration entry is found.
     */
    private void saveCurrentItemToForm(JpnEstimateItemModel estimateItem) {
        if (estimateItem != null) {
            FormStore.getInstance().setCarTypeInfo(estimateItem.bid, estimateItem.comboType, estimateItem.carLevel, estimateItem.carpoolOrderScene);
            FormStore.getInstance().setEstimateItem(estimateItem.estimateItem);

            CarInfo carInfo = BusinessUtils.getCarInfo(mBusinessContext, estimateItem.bid, estimateItem.carLevel, 0, estimateItem.carpoolOrderScene);
            if (carInfo != null) {
                FormStore.getInstance().setCurrentCarInfo(carInfo);
            }
        }
    }

    /**
     * Returns null when the form's level has no item in the map.
     */
    private JpnEstimateItemModel getCurJpnEstimateItem() {
        int carLevelId = FormStore.getInstance().getCarLevel();
        if (mEstimateFullSet != null) {
            return mEstimateFullSet.get(carLevelId);
        }

        return null;
    }

    /**
     * 次一口价开关没打开不再根据返回的pricingList数据显示列表
     */
    private boolean shouldShowPricingList() {
        return EstimateUtils.isFixedPriceOpened();
    }

    /**
     * Tracks one "show" event per pricing entry. Types other than the four listed are ignored.
     */
    private void trackEstimatePricingItemsShow(JpnEstimateItemModel estimateItem) {
        if (estimateItem == null || CollectionUtil.isEmpty(estimateItem.pricingList)) {
            return;
        }

        for (JpnPricingItemModel model : estimateItem.pricingList) {
            switch (model.type) {
                case 2:
                    GlobalOmegaUtils.trackEvent("fixedprice_umchosenbutton_show");
                    break;
                case 2002:
                    GlobalOmegaUtils.trackEvent("fixedprice_timechosen_show");
                    break;
                case 2001:
                    GlobalOmegaUtils.trackEvent("fixedprice_distancechosen_show");
                    break;
                case 2000:
                    GlobalOmegaUtils.trackEvent("fixedprice_recommendedchosen_show");
                    break;
            }
        }
    }

    /**
     * Tracks one click event for each of the same four types. Other types are ignored.
     */
    private void trackEstimatePricingItemClicked(JpnPricingItemModel pricingItem) {
        if (pricingItem == null) return;
        switch (pricingItem.type) {
            case 2:
                GlobalOmegaUtils.trackEvent("fixedprice_umchosenbutton_click");
                break;
            case 2002:
                GlobalOmegaUtils.trackEvent("fixedprice_timechosen_click");
                break;
            case 2001:
                GlobalOmegaUtils.trackEvent("fixedprice_distancechosen_click");
                break;
            case 2000:
                GlobalOmegaUtils.trackEvent("fixedprice_recommendedchosen_click");
                break;
        }
    }

    /**
     * Hiding the component stops polling and stops quota tips until it is shown again.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimateHidden = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            mIsInEstimatePage = false;
            mView.dismissTips();
            stopEstimateLoop();
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimateShown = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            // The flag is set before polling starts, so quota tips from the next result can
            // appear.
            mIsInEstimatePage = true;
            startEstimateLoopIfNeed();
        }
    };

    private final BaseEventPublisher.OnEventListener<Integer> mRouteChangedLis = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer type) {
            // Delegates to the route handler, which ignores every type other than 2001 and 2002.
            doPricingItemChangedFromRoute(type);
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mSugShownLis = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            mView.dismissTips();
        }
    };

    /**
     * Both the explicit request key and the time change key go through the delayed path.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mGetEstimateEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            getEstimate();
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mFixedPriceReEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            //标记为回调预估，请求时带场景值
            mRequestEstimateCallBack = true;
            // Calls doGetEstimate directly, skipping the 100 ms delay and the removal check in the
            // runnable, because the flag set above must be read by this exact request.
            doGetEstimate();
        }
    };

    //起点或终点变更后，清空已选公司和定价路线数据
    private final BaseEventPublisher.OnEventListener<AddressResult> mSugPageCallbackListener = new BaseEventPublisher.OnEventListener<AddressResult>() {
        @Override
        public void onEvent(String key, AddressResult value) {
            // Only a result carrying a start or end clears the company and route data. The next
            // request then sends neither field.
            if (value != null && (value.start != null || value.end != null)) {
                FormStore.getInstance().setCurCompany(null);
                if (mCarEstimateModel != null) {
                    mCarEstimateModel.fixedPriceRoutedata = null;
                }
            }
        }
    };

    //从扩展列表选了新车型而支付方式未变时，重新预估
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimateChangedPayWayNoChange = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            // The flag is cleared before requesting, so repeated events trigger at most one
            // request per extension click.
            if (mRequestEstimateWhenPayWayNoChange) {
                mRequestEstimateWhenPayWayNoChange = false;
                getEstimate();
            }
        }
    };
}
