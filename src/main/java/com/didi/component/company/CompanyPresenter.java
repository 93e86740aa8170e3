/*
 * Drives the company picker on the order form, keeping FormStore's current company and the view in
 * step. onAdd subscribes to bid-change and estimate-result events and refreshes from the current
 * Bid. The view is enabled only when the bid allows company selection, and FormStore's company, or
 * "any company" with id "0", is then shown. Tapping the view opens GlobalCompanySelectActivity,
 * and its result is written back to FormStore and published as a company change. A bid change
 * always clears the chosen company and toasts when a real choice becomes unsupported. On resume, a
 * flagged timeout shows a dialog offering to switch to any company.
 */
package com.didi.component.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.EstimateUtils;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.dialog.NormalDialogInfo;
import com.didi.component.company.model.CompanyInfo;
import com.didi.component.company.select.view.GlobalCompanySelectActivity;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.model.response.TaxiCompanyListModel;
import com.didi.travel.psnger.utils.OmegaUtils;
import com.didi.travel.psnger.utils.TextUtil;
import com.quavaro.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CompanyPresenter extends AbsCompanyPresenter {

    /**
     * This request code ties the company-selection activity result back to this presenter in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_COMPANY = 200;

    /**
     * This id identifies the switch-to-any-company dialog in both showDialog and onDialogAction.
     */
    private final int DIALOG_ID_SUGGEST_ALL = 4097;

    private BaseEventPublisher.OnEventListener<Integer> mBidChangeListener;
    private BaseEventPublisher.OnEventListener<Boolean> mEstimateResultListener;
    /**
     * This flag is read and reset on every page resume. The dialog shows only while it is true.
     */
    private boolean isTimeoutBack = false;

    public CompanyPresenter(ComponentParams params) {
        super(params);
        // The listeners are built once in the constructor. The same instances can then be passed
        // to both subscribe and unsubscribe.
        mBidChangeListener = new BaseEventPublisher.OnEventListener<Integer>() {
            @Override
            public void onEvent(String key, Integer param) {
                onEstimateItemChanged(param);
            }
        };
        mEstimateResultListener = new BaseEventPublisher.OnEventListener<Boolean>() {
            @Override
            public void onEvent(String key, Boolean param) {
                // A true result re-reads Bid from FormStore and refreshes availability. A false
                // result leaves the view as it is.
                if (param) {
                    int bid = FormStore.getInstance().Bid;
                    refreshByBid(bid);
                }
            }
        };
    }

    @Override
    protected void onAdd(Bundle params) {
        super.onAdd(params);
        subscribe("estimate_change_bid_by_estimate_view", mBidChangeListener);
        subscribe("estimate_result", mEstimateResultListener);
        // The refresh runs immediately so the view reflects the current Bid without waiting for an
        // event.
        int bid = FormStore.getInstance().Bid;
        refreshByBid(bid);
    }


    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("estimate_change_bid_by_estimate_view", mBidChangeListener);
        unsubscribe("estimate_result", mEstimateResultListener);
        // Any tip bubble still on screen is removed when the component goes away.
        if (mView != null) {
            mView.clearTips();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        showSuggestAnyCompanyDialog(isTimeoutBack);
        // The flag is reset after the check, so one flagged resume produces one dialog.
        isTimeoutBack = false;
    }


    /**
     * 根据当前的Bid刷新可用状态
     * @param bid
     */
    private void refreshByBid(int bid) {
        // When enabled, setEnable(true) runs first and the company label is then set from
        // FormStore. When disabled, the view shows its own unable text instead.
        boolean enable = isEnable(bid);
        if (enable) {
            mView.setEnable(true);
            loadDataFromFormStore();
        } else {
            mView.setEnable(false);
        }
    }


    private boolean isEnable(int bid) {
        return GlobalApolloUtil.isCompanySelectEnableWithBid(bid);
    }

    private void loadDataFromFormStore() {
        TaxiCompanyListModel.CompanyModel info = FormStore.getInstance().getCurCompany();
        // No stored company means the view falls back to the "any company" entry with id "0".
        if (info == null) {
            setDefaultAnyComp();
        } else {
            CompanyInfo companyInfo = new CompanyInfo();
            companyInfo.companyId = info.id;
            companyInfo.companyName = info.name;
            companyInfo.companyIconUrl = info.iconUrl;
            companyInfo.companyDesc = info.desc;
            mView.setCompany(companyInfo);
        }
    }

    private void setDefaultAnyComp() {
        CompanyInfo companyInfo = new CompanyInfo();
        // The id "0" is the marker that CompanyView and onEstimateItemChanged treat as "any
        // company".
        companyInfo.companyId = "0";
        companyInfo.companyName = ResourcesHelper.getString(mContext, R.string.global_company_name_any);
        mView.setCompany(companyInfo);
    }



    private void showSuggestAnyCompanyDialog(boolean isTimeout) {
        // With a false flag the method does nothing. With a true flag it shows a non-cancelable
        // dialog without icon or close button and logs an exposure event with the order type.
        if (isTimeout) {
            NormalDialogInfo dialogInfo = new NormalDialogInfo(DIALOG_ID_SUGGEST_ALL);
            dialogInfo.setTitle(null);
            dialogInfo.setTitle(mContext.getString(R.string.JpRider_nopickupfeecompanyselect_Call_switch_zJVU));
            dialogInfo.setMessage(mContext.getString(R.string.JpRider_nopickupfeecompanyselect_Call_probability_suBj));
            dialogInfo.setPositiveText(mContext.getString(R.string.JpRider_nopickupfeecompanyselect_Switching_Eopq));
            dialogInfo.setNegativeText(mContext.getString(R.string.JpRider_nopickupfeecompanyselect_Switching_jWCz));
            dialogInfo.setCancelable(false);
            dialogInfo.setIconVisible(false);
            dialogInfo.setCloseVisible(false);
            showDialog(dialogInfo);
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("order_type", FormStore.getInstance().getOrderType());
            OmegaUtils.trackEvent("ibt_calltimeout_eyeball_switchnotice_sw", extraMap);
            return;
        }
    }

    @Override
    protected void onDialogAction(int dialogId, int which) {
        super.onDialogAction(dialogId, which);
        switch (dialogId) {
            case DIALOG_ID_SUGGEST_ALL:
                // which 1 dismisses the dialog. which 2 switches FormStore and the view to
                // "any company".
                if (which == 1) {
                    dismissDialog(DIALOG_ID_SUGGEST_ALL);
                } else if (which == 2) {
                    // Clearing FormStore's company matches the "0" entry shown next, so the stored
                    // state and the label agree.
                    FormStore.getInstance().setCurCompany(null);
                    setDefaultAnyComp();
                    doPublish("eatimate_company_changed");
                }
                break;
        }
    }



    @Override
    public void showCompanySelectPage() {

        //只有company被选中之后才会生效
        String selectCompanyId = null;
        // A pre-selected id is passed only when a company is stored, so the selection page can
        // mark it.
        TaxiCompanyListModel.CompanyModel curCompany = FormStore.getInstance().getCurCompany();
        if (curCompany != null) {
            selectCompanyId = curCompany.id;
        }
        Address startAddress;
        // The departure address is preferred, and the start address is used only when there is no
        // departure address.
        if (FormStore.getInstance().getDepartureAddress() == null) {
            startAddress = FormStore.getInstance().getStartAddress();
        } else {
            startAddress = FormStore.getInstance().getDepartureAddress();
        }

        Intent intent = new Intent(getHost().getContext(), GlobalCompanySelectActivity.class);
        if (!TextUtil.isEmpty(selectCompanyId)) {
            intent.putExtra("company_id", selectCompanyId);
        }
        //展示固定价格时不显示默认的company选项
        if (EstimateUtils.isFixedPricingTypeShowing()) {
            // The extra is set to false only while fixed pricing shows. Otherwise it is left out.
            intent.putExtra("show_default", false);
        }
        if (startAddress != null) {
            intent.putExtra("start_lat", startAddress.getLatitude());
            intent.putExtra("start_lng", startAddress.getLongitude());
        }
        startActivityForResult(intent, REQUEST_CODE_COMPANY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The method returns early on a missing intent, a different request code or a result other
        // than RESULT_OK, in that order.
        if (data == null) {
            return;
        }
        if (requestCode != REQUEST_CODE_COMPANY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Serializable serializable = data.getSerializableExtra("company_info");
        // A missing extra or an extra of another type is ignored, which leaves the current company
        // unchanged.
        if (serializable == null || !(serializable instanceof TaxiCompanyListModel.CompanyModel)) {
            return;
        }

        TaxiCompanyListModel.CompanyModel model = (TaxiCompanyListModel.CompanyModel) serializable;

        onCompanySelected(model);
    }

    /**
     * 选中某个公司
     * @param model
     */
    private void onCompanySelected(TaxiCompanyListModel.CompanyModel model) {
        if (model == null) {
            return;
        }
        // FormStore is updated before the view and the event, so listeners of the published change
        // read the new company.
        FormStore.getInstance().setCurCompany(model);
        CompanyInfo info = new CompanyInfo();
        info.companyId = model.id;
        info.companyName = model.name;
        info.companyIconUrl = model.iconUrl;
        info.companyDesc = model.desc;
        mView.setCompany(info);
        // 通知公司已变更
        doPublish("eatimate_company_changed");
    }

    private void onEstimateItemChanged(int bid) {
        TaxiCompanyListModel.CompanyModel curCompany = FormStore.getInstance().getCurCompany();
        // Only a stored company whose id is not "0" counts as a real choice. For example, id "5"
        // counts, while null or "0" does not.
        boolean isChooseComp = curCompany != null ? !"0".equals(curCompany.id) : false;
        if (isChooseComp && !isEnable(bid)) {
            ToastHelper.showLongInfo(mContext, R.string.global_company_select_unable_toast);
        }
        // The company is cleared on every bid change, not only when the new bid disallows
        // selection.
        FormStore.getInstance().setCurCompany(null);
        if (!isEnable(bid)) {
            GlobalOmegaUtils.trackEvent("CompanySelect_ChangedAny_UnsupportCar", "CarType", String.valueOf(FormStore.getInstance().getCarLevel()));
        }
        // The refresh then shows "any company" if the bid is enabled, or the unable state if it is
        // not.
        refreshByBid(bid);
    }
}
