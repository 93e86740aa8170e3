/*
 * Shows a popup list of ride options (payment method, accessibility option, rider count and
 * dispatch fee), builds it from FormStore, and writes the chosen values back to FormStore when
 * Done is pressed. onAdd first wires the view's listeners, then subscribes to two picker events,
 * then builds the rows, in that order. Tapping a row either opens the pay method list activity or
 * scrolls to the row and disables Done until the picker's confirm re-enables it. Confirmed values
 * change only the in-memory models and mRiderCount; Done writes them to FormStore and publishes
 * the seat count. Back and the back key just hide the popup.
 */
package com.didi.component.formoptions.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.helper.SceneHelper;
import com.didi.component.common.util.DateConverUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.formoptions.AbsFormOptionsPresent;
import com.didi.component.formoptions.adapter.FormOptionsAdapter;
import com.didi.component.formoptions.model.FormOptionsModel;
import com.didi.component.formoptions.utils.FormOptionsOmegaUtil;
import com.didi.component.payway.presenter.PayWayHelper;
import com.didi.sdk.global.DidiGlobalPayApiFactory;
import com.didi.sdk.global.DidiGlobalPayMethodListData;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.model.response.DispatchFeeConfig;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.PayWayModel;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class FormOptionsPresent extends AbsFormOptionsPresent {
    /**
     * These labels are read from FormStore's added-item list in loadDate. They differ from the
     * FormOptionsModel.type codes used everywhere else (0 payment, 2 rider, 3 dispatch fee, 4
     * options). VIEW_TYPE_COMPANY has no case in loadDate, so it falls to default and adds no row.
     */
    public static final int VIEW_TYPE_PAYWAY = 1;
    public static final int VIEW_TYPE_OPTIONS = 3;
    public static final int VIEW_TYPE_SEAT_COUNT = 4;
    public static final int VIEW_TYPE_DISPATCH_FEE = 5;
    public static final int VIEW_TYPE_COMPANY = 6;

    /**
     * Passed through requestCodeForHost when the pay method list is started, and compared with the
     * incoming code in onActivityResult.
     */
    private static final int REQUEST_CODE_SHOW_SELECT_VIEW = 3;

    /**
     * Rows in display order. updateItems hands this same list to the adapter, and later updates
     * change entries in place and then push the list again.
     */
    private List<FormOptionsModel> mFormOptionsModelList = new ArrayList<>();
    private PayWayHelper mPayWayHelper;
    /**
     * Set from FormStore in getRiderModel, changed by updateRiderModel and published by Done. If
     * no rider row was built it stays 0, and Done publishes that.
     */
    private int mRiderCount = 0;
    /**
     * Cached by getDispatchFeeModel and replaced on each call. Done reads its list at the dispatch
     * fee row's selectedIndex.
     */
    private DispatchFeeConfig mDispatchFeeConfig;

    public FormOptionsPresent(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        mView.setOnItemClickListener(mOnItemClickListener);
        mView.setBackClickListener(mBackClickListener);
        mView.setDoneClickListener(mDoneClickListener);
        registerListener();
        loadDate();
    }

    /**
     * Builds one row per known label, in the order FormStore lists them. For example, labels [1,
     * 4, 5] give the payment, rider and dispatch fee rows. A builder that returns null drops its
     * row. A duplicate label adds a second row, and findFormOptionsModelByType only ever finds the
     * first. If the list is null or empty, the current rows and the view are left untouched.
     */
    private void loadDate() {
        List<Integer> viewAddedItems = FormStore.getInstance().getFormViewAddedItems();
        if (null != viewAddedItems && viewAddedItems.size() > 0) {
            mFormOptionsModelList.clear();
            for (int i = 0; i < viewAddedItems.size(); ++i) {
                int itemLabel = viewAddedItems.get(i);
                switch (itemLabel) {
                    case VIEW_TYPE_PAYWAY: {
                        FormOptionsModel paywayModel = getPaymentModel();
                        if (null != paywayModel) {
                            mFormOptionsModelList.add(paywayModel);
                        }
                    }
                    break;
                    case VIEW_TYPE_OPTIONS: {
                        FormOptionsModel optionsModel = getOptionsModel();
                        if (null != optionsModel) {
                            mFormOptionsModelList.add(optionsModel);
                        }
                    }
                    break;
                    case VIEW_TYPE_SEAT_COUNT: {
                        FormOptionsModel riderModel = getRiderModel();
                        if (null != riderModel) {
                            mFormOptionsModelList.add(riderModel);
                        }
                    }
                    break;
                    case VIEW_TYPE_DISPATCH_FEE: {
                        FormOptionsModel dispatchFeeModel = getDispatchFeeModel();
                        if (null != dispatchFeeModel) {
                            mFormOptionsModelList.add(dispatchFeeModel);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
            mView.updateItems(mFormOptionsModelList);
        }
    }

    /**
     * The first selected pay way sets the content and the icon, and each later selected one is
     * appended after " + ". The result never returns null: with no estimate or no selection, the
     * row keeps its title and icon but has no content.
     */
    private FormOptionsModel getPaymentModel() {
        FormOptionsModel paywayModel = null;
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        if (null != estimateItem && estimateItem.payWayList != null) {
            for (PayWayModel.PayWayItem payWayItem : estimateItem.payWayList) {
                if (payWayItem.isSelected == 1) {
                    if (null == paywayModel) {
                        paywayModel = new FormOptionsModel();
                        paywayModel.type = 0;
                        paywayModel.title = mContext.getString(R.string.global_form_options_payment_method);
                        paywayModel.titleIcon = R.drawable.global_form_options_payment_icon;
                        paywayModel.content = getPaymentByPayWayItem(payWayItem);
                        // card_org is used as the icon URL when it is non-empty; otherwise iconUrl
                        // is used.
                        String iconUrl = payWayItem.card_org;
                        if (TextUtils.isEmpty(iconUrl)) {
                            iconUrl = payWayItem.iconUrl;
                        }
                        paywayModel.contentIcon = iconUrl;
                    } else {
                        paywayModel.content = paywayModel.content + " + " + getPaymentByPayWayItem(payWayItem);
                    }
                }
            }
        }
        if (null != paywayModel) {
            // Two coupon-bearing pay ways produce two suffixes, so matchCoupon folds them into
            // one.
            paywayModel.content = matchCoupon(paywayModel.content);
        }

        if (null == paywayModel) {
            paywayModel = new FormOptionsModel();
            paywayModel.type = 0;
            paywayModel.title = mContext.getString(R.string.global_form_options_payment_method);
            paywayModel.titleIcon = R.drawable.global_form_options_payment_icon;
        }
        return paywayModel;
    }

    // A coupon suffix that occurs more than once is collapsed into a single one at the end.
    private String matchCoupon(String content) {

        // Null or empty content is returned unchanged.
        if (TextUtils.isEmpty(content)) return content;
        String couponSuffix = ResourcesHelper.getString(mContext, R.string.pay_way_coupon_suffix);
        // indexOf and lastIndexOf differ only when the suffix occurs at least twice; if it is
        // absent, both return -1. With suffix S, "A S + B S" becomes "A + B S", while a single S
        // is left where it is.
        String paySuffix = content.indexOf(couponSuffix) != content.lastIndexOf(couponSuffix)
                ? content.replace(couponSuffix, "") + couponSuffix : content;

        return paySuffix;
    }

    private String getPaymentByPayWayItem(PayWayModel.PayWayItem payWayItem) {
        // The card text is preferred and the title is used when the card is empty. The coupon
        // suffix is added only when hasCoupon is set.
        String payString = TextUtils.isEmpty(payWayItem.card) ? payWayItem.title : payWayItem.card;
        return payWayItem.hasCoupon ? payString + ResourcesHelper.getString(mContext, R.string.pay_way_coupon_suffix) : payString;
    }

    /**
     * Returns null when the seat count is 0 or less, so loadDate omits the row. Labels are built
     * only when the count and fee arrays are both present and the same length; otherwise the row
     * has no selectList and no content. Example: counts [1, 2], fees ["5", "8"], seat count 2 give
     * "1<count> / <price> 5" and "2<counts> / <price> 8", selectedIndex 1. If the current count is
     * in neither array, the content stays unset.
     */
    private FormOptionsModel getRiderModel() {
        FormOptionsModel riderModel = null;
        mRiderCount = FormStore.getInstance().getSeatCount();
        if (mRiderCount > 0) {
            riderModel = new FormOptionsModel();
            riderModel.type = 2;
            riderModel.title = mContext.getString(R.string.global_form_options_rider);
            riderModel.titleIcon = R.drawable.global_form_options_rider_icon;

            int[] riderCountArray = FormStore.getInstance().getSeatCountArray();
            String[] riderFeeArray = FormStore.getInstance().getSeatFeeArray();
            if (null != riderCountArray && null != riderFeeArray && riderFeeArray.length == riderCountArray.length) {
                String[] riders = new String[riderCountArray.length];
                int riderSelectedIndex = -1;
                for (int j = 0; j < riderCountArray.length; ++j) {
                    // The plural count string is used for any count above 1.
                    riders[j] = riderCountArray[j] + (riderCountArray[j] > 1 ? mContext.getString(R.string.global_form_options_rider_counts) : mContext.getString(R.string.global_form_options_rider_count))
                            + " / " + mContext.getString(R.string.global_form_options_rider_price) + " " + riderFeeArray[j];
                    if (riderCountArray[j] == mRiderCount) {
                        riderSelectedIndex = j;
                    }
                }
                riderModel.selectList = riders;
                if (riderSelectedIndex >= 0) {
                    riderModel.content = riders[riderSelectedIndex];
                    riderModel.selectedIndex = riderSelectedIndex;
                }
            }
        }
        return riderModel;
    }

    /**
     * Sets the row text, then recovers the index by matching the confirmed text against
     * selectList. mRiderCount is re-read from FormStore's count array at that index, so this
     * relies on the array keeping the order it had when the labels were built. If nothing matches,
     * the text changes but selectedIndex and mRiderCount keep their old values.
     */
    private void updateRiderModel(String content) {
        if (TextUtils.isEmpty(content)) return;
        FormOptionsModel model = findFormOptionsModelByType(2);
        if (null != model) {
            model.content = content;
            mView.updateItems(mFormOptionsModelList);
            for (int i = 0; i < model.selectList.length; ++i) {
                if (content.equals(model.selectList[i])) {
                    int[] riderCountArray = FormStore.getInstance().getSeatCountArray();
                    mRiderCount = riderCountArray[i];
                    model.selectedIndex = i;
                    return;

                }
            }
        }
    }

    /**
     * Works like updateRiderModel for the type 4 row, but only selectedIndex changes; the
     * FormStore flag is written on Done.
     */
    private void updateOptionsModel(String content) {
        if (TextUtils.isEmpty(content)) return;
        FormOptionsModel model = findFormOptionsModelByType(4);
        if (null != model) {
            model.content = content;
            mView.updateItems(mFormOptionsModelList);
            for (int i = 0; i < model.selectList.length; ++i) {
                if (content.equals(model.selectList[i])) {
                    model.selectedIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * Works like updateOptionsModel for the type 3 row; Done later maps selectedIndex onto
     * mDispatchFeeConfig's list.
     */
    private void updateDispatchFeeModel(String content) {
        if (TextUtils.isEmpty(content)) return;
        FormOptionsModel model = findFormOptionsModelByType(3);
        if (null != model) {
            model.content = content;
            mView.updateItems(mFormOptionsModelList);
            for (int i = 0; i < model.selectList.length; ++i) {
                if (content.equals(model.selectList[i])) {
                    model.selectedIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * Always returns a two-entry row. Index 1 means accessible, which matches Done's check of
     * selectedIndex == 1.
     */
    private FormOptionsModel getOptionsModel() {
        FormOptionsModel optionsModel = new FormOptionsModel();
        optionsModel.type = 4;
        optionsModel.title = mContext.getString(R.string.global_form_options_dispatch_options);
        optionsModel.titleIcon = R.drawable.global_form_options_options_icon;
        optionsModel.selectList = new String[2];
        optionsModel.selectList[0] = mContext.getString(R.string.global_ride_options_none);
        optionsModel.selectList[1] = mContext.getString(R.string.global_ride_options_accessible);
        if (FormStore.getInstance().isAccessibleCar()) {
            optionsModel.selectedIndex = 1;
        } else {
            optionsModel.selectedIndex = 0;
        }
        optionsModel.content = optionsModel.selectList[optionsModel.selectedIndex];
        return optionsModel;
    }

    /**
     * Returns null without an estimate or without a dispatch fee config. The content is the name
     * of the fee FormStore already holds, else the first list entry's name. selectedIndex is set
     * where a list fee's value equals the stored fee's value. For example, list values [0, 5] with
     * a stored value of 5 give index 1. With no match, the index is left at the model's default.
     */
    private FormOptionsModel getDispatchFeeModel() {
        FormOptionsModel optionsModel = null;
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        if (estimateItem == null) return null;
        mDispatchFeeConfig = estimateItem.dispatchFeeConfig;
        if (null != mDispatchFeeConfig) {
            optionsModel = new FormOptionsModel();
            optionsModel.type = 3;
            optionsModel.title = mDispatchFeeConfig.addDispatchFee;
            optionsModel.titleIcon = R.drawable.global_form_options_dispatch_fee_icon;
            DispatchFeeConfig.DispatchFee dispatchFee = FormStore.getInstance().getDispatchFee();
            if (null != dispatchFee) {
                optionsModel.content = dispatchFee.name;
            }
            List<DispatchFeeConfig.DispatchFee> dispatchFeeList = mDispatchFeeConfig.dispatchFeeList;
            if (dispatchFeeList != null && dispatchFeeList.size() > 0) {
                optionsModel.selectList = new String[dispatchFeeList.size()];
                for (int i = 0; i < dispatchFeeList.size(); ++i) {
                    DispatchFeeConfig.DispatchFee fee = dispatchFeeList.get(i);
                    String selectString = fee.name;
                    optionsModel.selectList[i] = selectString;
                    if (null != dispatchFee) {
                        if (dispatchFee.value == fee.value) {
                            optionsModel.selectedIndex = i;
                        }
                    } else if (i == 0) {
                        optionsModel.content = fee.name;
                    }
                }
            }
        }
        return optionsModel;
    }

    /**
     * Opens the dispatch fee picker when the event fires and the adapter has a dispatch holder. It
     * passes a freshly built model rather than the listed row, and building it also refreshes
     * mDispatchFeeConfig.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> showDispatchFeePicker = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            FormOptionsAdapter adapter = ((FormOptionsView) mView).mAdapter;
            if (adapter != null && adapter.getDispatchHolder() != null)
                adapter.showDispatchPicker(adapter.getDispatchHolder(), getDispatchFeeModel());
        }
    };

    /**
     * Same as showDispatchFeePicker, but it opens the picker only if a dispatch fee row click
     * earlier set isClickDispatchFee.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> newGuideDialogShowFail = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            FormOptionsAdapter adapter = ((FormOptionsView) mView).mAdapter;
            if (adapter != null && adapter.getDispatchHolder() != null) {
                if (SceneHelper.getInstance().isClickDispatchFee) {
                    adapter.showDispatchPicker(adapter.getDispatchHolder(), getDispatchFeeModel());
                }
            }
        }
    };

    private FormOptionsAdapter.OnItemClickListener mOnItemClickListener = new FormOptionsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final int type, final int pos) {
            // Type 0 opens the pay method list. Any other type posts a scroll to the row 300 ms
            // later on the main looper and disables Done until onConfirmClick.
            if (type == 0) {
                gotoPaywayActivity();
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView.scrollToPosition(pos);
                    }
                }, 300);

                mView.setButtonEnable(false);
            }
            if (type == 3) {
                // Records the dispatch fee click for the newGuideDialogShowFail handler.
                SceneHelper.getInstance().isClickDispatchFee = true;
            }
        }

        @Override
        public void onConfirmClick(final int type, String content) {
            // Routes the confirmed text by row type. Done is re-enabled for every type, including
            // ones with no update method.
            if (type == 2) {
                updateRiderModel(content);
            } else if (type == 4) {
                updateOptionsModel(content);
            } else if (type == 3) {
                updateDispatchFeeModel(content);
            }
            mView.setButtonEnable(true);
        }
    };

    /**
     * Publishes mRiderCount, stores the accessibility choice, stores the dispatch fee when the
     * index falls inside the config list, and then logs. The log reads isAccessibleCar back after
     * it was written, so it reports the new choice.
     */
    private View.OnClickListener mDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            doPublish("event_changed_seat_update_from_form_options", mRiderCount);
            FormOptionsModel accessModel = findFormOptionsModelByType(4);
            if (null != accessModel) {
                FormStore.getInstance().setAccessibleCar(accessModel.selectedIndex == 1);
            }

            FormOptionsModel dispatchFeeModel = findFormOptionsModelByType(3);
            if (dispatchFeeModel != null && mDispatchFeeConfig != null && mDispatchFeeConfig.dispatchFeeList != null
                    && mDispatchFeeConfig.dispatchFeeList.size() > dispatchFeeModel.selectedIndex) {
                FormStore.getInstance().setDispatchFee(mDispatchFeeConfig.dispatchFeeList.get(dispatchFeeModel.selectedIndex));
            }
            EstimateItem estimate = FormStore.getInstance().getEstimateItem();
            if (null != estimate) {
                // The logged pay way string comes from the estimate's selected tags, not from the
                // row text that updatePayment may have changed.
                String payway = findPaymentByEstimateItem(estimate);
                // Falls back to FormStore's seat count only when mRiderCount is negative.
                int seatCount = mRiderCount >= 0 ? mRiderCount : FormStore.getInstance().getSeatCount();
                int isAccessible = FormStore.getInstance().isAccessibleCar() ? 1 : 0;
                FormOptionsOmegaUtil.sendFormDoneButtonClick(estimate.estimateTraceId, estimate.estimateId, payway,
                        seatCount, "", "", isAccessible);
            }
            // The popup is hidden only after all writes and the log are done.
            exitComponent();
        }
    };

    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            exitComponent();
        }
    };

    /**
     * Returns the first row of that type, or null if there is none.
     */
    private FormOptionsModel findFormOptionsModelByType(int type) {
        if (null != mFormOptionsModelList && mFormOptionsModelList.size() > 0) {
            for (FormOptionsModel formOptionsModel : mFormOptionsModelList) {
                if (formOptionsModel.type == type) {
                    return formOptionsModel;
                }
            }
        }
        return null;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Removes the two subscriptions made by registerListener in onAdd.
        unRegisterListener();
    }

    /**
     * Shows a toast and stops when there is no estimate or no pay way. PayWayHelper is created on
     * first use and reused after that. The estimate's pay way and group lists are converted into
     * the activity's parameters.
     */
    private void gotoPaywayActivity() {
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        if (estimateItem == null) {
            ToastHelper.showShortInfo(mContext, R.string.pay_way_estimate_fail);
            return;
        }

        if (null == estimateItem.payWayList || estimateItem.payWayList.size() == 0) {
            ToastHelper.showShortInfo(mContext, R.string.pay_way_estimate_no_payway);
            return;
        }

        if (null == mPayWayHelper) {
            mPayWayHelper = new PayWayHelper();
        }
        DidiGlobalPayMethodListData.PayMethodListParam param = new DidiGlobalPayMethodListData.PayMethodListParam(DidiGlobalPayMethodListData.Entrance.FROM_PAY_ESTIMATION);
        param.list = DateConverUtils.converPayMethodInfoList(estimateItem.payWayList);
        param.groupList = DateConverUtils.convertPayGroupInfoList(estimateItem.payGroupList);
        DidiGlobalPayApiFactory.createDidiPay().startPayMethodListActivity(getHost(), requestCodeForHost(REQUEST_CODE_SHOW_SELECT_VIEW), param, mPayWayHelper.getPayMethodAdapter());
    }

    private void exitComponent() {
        // Hides the popup by publishing its component id; the hiding happens in whichever
        // component handles that event.
        doPublish("event_hide_popup_component", "form_options");
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        exitComponent();
        // Returning true marks the back key as handled after the popup is hidden.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (REQUEST_CODE_SHOW_SELECT_VIEW == requestCode && null != data && Activity.RESULT_OK == resultCode) {
            // The result is applied to the payment row, then republished so other components can
            // update their payments.
            DidiGlobalPayMethodListData.PayMethodListResult payMethodListResult = (DidiGlobalPayMethodListData.PayMethodListResult) data.getSerializableExtra("pay_method_list_result");
            updatePayment(payMethodListResult);
            doPublish("form_update_payments", payMethodListResult);
        }
    }

    private void registerListener() {
        // unRegisterListener must pass these same listener instances for the unsubscribe to match.
        subscribe("estimate_dispatch_fee_show_select_picker_event_new", showDispatchFeePicker);
        subscribe("estimate_new_guide_dialog_failure", newGuideDialogShowFail);
    }

    private void unRegisterListener() {
        unsubscribe("estimate_dispatch_fee_show_select_picker_event_new", showDispatchFeePicker);
        unsubscribe("estimate_new_guide_dialog_failure", newGuideDialogShowFail);
    }

    private void updatePayment(DidiGlobalPayMethodListData.PayMethodListResult payMethodListResult) {
        // Does nothing when there are no rows or no selected methods. Only the first type 0 row is
        // changed.
        if (null != mFormOptionsModelList && mFormOptionsModelList.size() > 0 && null != payMethodListResult && null != payMethodListResult.selectedPayMethods && payMethodListResult.selectedPayMethods.size() > 0) {
            for (FormOptionsModel model : mFormOptionsModelList) {
                if (model.type == 0) {
                    StringBuilder paywayBuilder = new StringBuilder();
                    String couponSuffix = ResourcesHelper.getString(mContext, R.string.pay_way_coupon_suffix);
                    for (DidiGlobalPayMethodListData.SelectedPayMethod method : payMethodListResult.selectedPayMethods) {
                        // TextUtils.isEmpty accepts the builder as a CharSequence, so " + " goes
                        // only between entries. Example: "1234" with a coupon and "5678" give
                        // "1234<suffix> + 5678".
                        if (!TextUtils.isEmpty(paywayBuilder)) {
                            paywayBuilder.append(" + ");
                        }
                        paywayBuilder.append(method.cardNo);
                        if (method.hasCoupon) {
                            paywayBuilder.append(couponSuffix);
                        }
                    }

                    model.content = matchCoupon(paywayBuilder.toString());
                    // The icon always comes from the first selected method.
                    model.contentIcon = payMethodListResult.selectedPayMethods.get(0).iconUrl;
                    mView.updateItems(mFormOptionsModelList);
                    break;
                }
            }
        }
    }

    // Joins the tags of the selected pay ways with commas.
    public static String findPaymentByEstimateItem(EstimateItem estimateItem) {
        // Returns an empty string when there is no estimate, no list or no selection. Selected
        // tags "a" and "b" give "a,b".
        StringBuilder paymentBuilder = new StringBuilder();
        if (null != estimateItem && estimateItem.payWayList != null) {
            for (int i = 0; i < estimateItem.payWayList.size(); ++i) {
                PayWayModel.PayWayItem payWayItem = estimateItem.payWayList.get(i);
                if (1 == payWayItem.isSelected()) {
                    if (!TextUtils.isEmpty(paymentBuilder.toString())) {
                        paymentBuilder.append(",");
                    }
                    paymentBuilder.append(payWayItem.tag);
                }
            }
        }
        return paymentBuilder.toString();
    }
}
