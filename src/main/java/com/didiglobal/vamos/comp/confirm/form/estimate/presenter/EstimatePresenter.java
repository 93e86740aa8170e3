/*
 * Drives the estimate block on the confirm form: it asks for an estimate by publishing an event,
 * then reacts to the result event by switching the view between loading, error and fee display.
 * Address changes, time or seat picker completion, payment refresh, error-view retries and
 * returning to the foreground all lead back to getEstimate. The carpool toggle is handled locally,
 * by swapping the selected estimate entry and payment info in FormStore and redrawing. Listeners
 * are added in onAdd and must be removed in onRemove, since the ActivityStack listener is
 * registered outside the component's event bus.
 */
package com.didiglobal.vamos.comp.confirm.form.estimate.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.address.AddressResult;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.lib.common.util.EmptyUtil;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.app.ActivityStack;
import com.didi.sdk.webview.WebViewModel;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.PsgRequestListener;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.business.request.model.confirm.PaxProviderModel;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.vamos.comp.confirm.form.estimate.view.IEstimateView;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.model.ProviderDataPaxRequest;

public class EstimatePresenter extends IPresenter<IEstimateView> {

    /**
     * LOADING is set by the loading event, and SUCCESS or FAILED by the result event; only SUCCESS
     * allows a refresh on page resume.
     */
    private static final int REQUEST_STATUS_LOADING = 1001; //数据请求中
    private static final int REQUEST_STATUS_SUCCESS = 1002; //正常显示估价数据
    private static final int REQUEST_STATUS_FAILED = 1003;  //请求失败

    private int mRequestStatus = REQUEST_STATUS_LOADING;
    /**
     * Starts true; the show price and show address events flip it, and onAppResume reads it.
     */
    private boolean mVisible = true;    //是否在预估价页面
    /**
     * Set by mForebackGround when the app returns while the price view shows, and cleared once
     * onPageResume has re-requested.
     */
    private boolean isResumeEstimate = false;

    public EstimatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        getEstimate();
        loadProviderData();
        registerListener();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Re-requests on resume only if the last estimate succeeded and the app came back while
        // the price view was shown. Resetting the flag stops later resumes from repeating the
        // request.
        if (mRequestStatus == REQUEST_STATUS_SUCCESS
                && isResumeEstimate) {
            getEstimate();
            isResumeEstimate = false;
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
    }

    /**
     * Each subscription here needs a matching unsubscribe in unregisterListener; a missing one
     * leaves the listener live after the component is removed.
     */
    protected void registerListener() {
        subscribe("vas_event_confirm_payment_refresh", mEventListener);
        subscribe("vas_event_estimate_start_request_loading", mEventListener);
        subscribe("vas_event_estimate_result", mEstimateResultListener);
        subscribe("event_confirm_page_start_end_address_changed", mAddressChangeListener);
        subscribe("vas_event_time_picker_done", mPickerChangedListener);
        subscribe("vas_event_seat_picker_done", mPickerChangedListener);
        subscribe("vas_event_show_confirm_price", mEventListener);
        subscribe("vas_event_show_confirm_address", mEventListener);
        ActivityStack.addStackChangedListener(mForebackGround);
    }

    protected void unregisterListener() {
        unsubscribe("vas_event_confirm_payment_refresh", mEventListener);
        unsubscribe("vas_event_estimate_start_request_loading", mEventListener);
        unsubscribe("vas_event_estimate_result", mEstimateResultListener);
        unsubscribe("event_confirm_page_start_end_address_changed", mAddressChangeListener);
        unsubscribe("vas_event_time_picker_done", mPickerChangedListener);
        unsubscribe("vas_event_seat_picker_done", mPickerChangedListener);
        unsubscribe("vas_event_show_confirm_price", mEventListener);
        unsubscribe("vas_event_show_confirm_address", mEventListener);
        ActivityStack.removeStackChangedListener(mForebackGround);
    }

    public void retry() {
        getEstimate();
    }

    public void showPriceDetail() {

        String url = null;
        // Any exception while reading the selected data leaves url null, so no page opens.
        try {
            PaxEstimateModel.EstimateData data = FormStore.getInstance().getSelectedEstimateData();

            if (data != null && !EmptyUtil.isEmpty(data.detail_url)) {
                url = data.detail_url;
            }
        } catch (Exception e) {
        }

        if (!TextUtil.isEmpty(url)) {

            Intent intent = new Intent(mContext, OasWebActivity.class);

            // The web page receives the detail URL through a WebViewModel tagged with a
            // business_line parameter.
            WebViewModel webViewModel = OasWebUrlManager.buildWebViewModel(url);

            //业务线
            webViewModel.addParam("business_line", "oasis");

            intent.putExtra("web_view_model", webViewModel);

            startActivity(intent);
        }

    }

    /**
     * 拼车开关
     */
    public void carpoolClick() {

        // 根据新的拼车状态刷新页面显示
        PaxEstimateModel model = FormStore.getInstance().getPsgEstimateModel();
        // Without an estimate model or entries, the toggle does nothing and the display stays as
        // it was.
        if (model == null || EmptyUtil.isEmpty(model.estimate_data)) {
            return;
        }

        // 根据拼车状态找到对应的 estimate 数据
        PaxEstimateModel.EstimateData selectedData = null;
        // Takes the first non-null entry whose carpoolWilling differs from the store's current
        // value, i.e. the opposite carpool option. If none differs, selectedData stays null.
        for (PaxEstimateModel.EstimateData estimateData : model.estimate_data) {
            if (estimateData != null && FormStore.getInstance().getCarpoolWilling() != estimateData.carpoolWilling) {
                selectedData = estimateData;
                break;
            }
        }

        // 设置 selected 的 estimateData
        FormStore.getInstance().setSelectedEstimateData(selectedData);

        PaxEstimateModel.UserPayInfo lastUserPayInfo = FormStore.getInstance().getCurrentPayInfo();
        PaxEstimateModel.UserPayInfo firstIsSelected = null;
        PaxEstimateModel.UserPayInfo sameInfo = null;
        // Tries to keep the payment method the user had before the toggle, matching it against the
        // new entry's payment list.
        if (selectedData != null && selectedData.user_pay_info != null && selectedData.user_pay_info.size() > 0) {
            // user_pay_info
            // 记录 selected 为 1 的一条
            for(PaxEstimateModel.UserPayInfo item : selectedData.user_pay_info) {
                if (item == null) continue;
                if (item.isSelected == 1) {
                    // Keeps being overwritten, so it holds the last isSelected == 1 item seen
                    // before the loop ends or breaks.
                    firstIsSelected = item;
                }

                if (lastUserPayInfo != null && item.channelID == lastUserPayInfo.channelID) {
                    // A match needs the same channelID and card_index values that are both empty
                    // or equal. For example, a previous channelID 150 with a null card_index
                    // matches an item with channelID 150 and card_index "", because
                    // TextUtils.isEmpty is true for both.
                    if ((TextUtils.isEmpty(item.card_index) && TextUtils.isEmpty(lastUserPayInfo.card_index))
                            || item.card_index != null && item.card_index.equals(lastUserPayInfo.card_index)) {
                        sameInfo = item;
                        break;
                    }

                }
            }
        }

        // 如果没找到之前选中的 userPayInfo, 使用服务端标记为选中的那一条
        if (sameInfo == null) {
            sameInfo = firstIsSelected;
        }

        FormStore.getInstance().setCurrentPayInfo(sameInfo);
        // 刷新页面显示
        mView.showEstimateLayout(selectedData);
    }

    /**
     * 拉取估价数据
     */
    private void getEstimate() {
        // Only publishes a request event. The loading state arrives through
        // vas_event_estimate_start_request_loading and the outcome through
        // vas_event_estimate_result.
        doPublish("vas_event_estimate_start_request_async");
    }

    /**
     * 加载服务商下单配置
     */
    private void loadProviderData() {

        // On success the provider configuration is kept in FormStore for later order creation;
        // failures are ignored.
        ProviderDataPaxRequest.getProviderCreateOrderConfig(mContext, new PsgRequestListener<PaxProviderModel>() {
            @Override
            public void onSuccess(PaxProviderModel model) {
                FormStore.getInstance().setPsgProviderModel(model);
            }

            @Override
            public void onFailure(PaxProviderModel error) {
            }
        });
    }

    /**
     * 应用回到前台且处于预估价页面时，标记在页面恢复时重新拉取预估价
     */
    private ActivityStack.OnStackChangedAdapter mForebackGround = new ActivityStack.OnStackChangedAdapter() {
        @Override
        public void onAppResume() {
            if (mVisible) {
                isResumeEstimate = true;
            }
        }
    };

    private BaseEventPublisher.OnEventListener<Boolean> mPickerChangedListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean result) {

            // Picker events carry a Boolean, and only true triggers a new estimate.
            if (result) {
                getEstimate();
            }
        }
    };

    /**
     * One listener serves four keys and dispatches on the key string.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {

            if ("vas_event_confirm_payment_refresh".equals(key)) {
                getEstimate();
            } else if ("vas_event_estimate_start_request_loading".equals(key)) {
                mRequestStatus = REQUEST_STATUS_LOADING;
                mView.performLoadingAnimation();
            } else if ("vas_event_show_confirm_price".equals(key)) {
                mVisible = true;//显示估价界面
            } else if ("vas_event_show_confirm_address".equals(key)) {
                mVisible = false;//不显示估价界面
            }
        }
    };

    private BaseEventPublisher.OnEventListener<AddressResult> mAddressChangeListener = new BaseEventPublisher.OnEventListener<AddressResult>() {
        @Override
        public void onEvent(String key, AddressResult result) {

            if (result == null) {
                return;
            }

            // Either a new start or a new end address is enough to re-request.
            if (null != result.start || null != result.end) {
                getEstimate();
            }

        }
    };

    private BaseEventPublisher.OnEventListener<PaxEstimateModel> mEstimateResultListener = new BaseEventPublisher.OnEventListener<PaxEstimateModel>() {
        @Override
        public void onEvent(String key, PaxEstimateModel result) {

            // Loading is stopped first, and each branch then shows either the error or the fee
            // layout, so the block is never left blank.
            mView.stopLoadingAnimation();

            // A null result or one whose isAvailable is false counts as failure; the error view's
            // click calls retry.
            if (result == null || !result.isAvailable()) {

                mView.showErrorLayout();
                mRequestStatus = REQUEST_STATUS_FAILED;

            } else {

                // The fee shown is the entry FormStore holds as selected, not one read from the
                // result object.
                PaxEstimateModel.EstimateData selectedData = FormStore.getInstance().getSelectedEstimateData();
                mView.showEstimateLayout(selectedData);
                mRequestStatus = REQUEST_STATUS_SUCCESS;
            }

        }
    };
}
