/*
 * Estimate presenter that adds stricter checks before the inherited estimate state is applied.
 * updateEstimateState treats a missing fee list as an estimate error. Otherwise it pushes the ETD
 * layout flag, the selected item and the price models to the view. For a logged-in user, it also
 * fails the estimate when the selected car type has no payment ways, and only then defers to the
 * parent. updateSelectItem shows the error view for an item whose price is not valid, yet still
 * passes the item on.
 */
package com.didiglobal.passenger.mex.component;

import android.os.Bundle;

import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.EstimateUtils;
import com.didi.component.common.model.PriceModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.estimate.presenter.EstimatePresenter;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.unifylogin.api.OneLoginFacade;

import java.util.List;

public class MexEstimatePresenter extends EstimatePresenter {

    public MexEstimatePresenter(ComponentParams params) {
        super(params);
        mLogger.info("PeruEstimatePresenter");
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected void updateSelectItem(EstimateItem estimateItem) {
        // The error view is shown first, and the parent update still runs afterwards, so an
        // invalid price does not stop the selection itself.
        if (!BusinessDataUtil.isPriceValid(estimateItem)) {
            showRetryButton();
        }
        super.updateSelectItem(estimateItem);
    }

    @Override
    protected boolean updateEstimateState() {
        // A null model and a null fee list take the same error path and both return false.
        List<EstimateItem> estimateItems = (mCarEstimateModel == null ? null : mCarEstimateModel.feeList);
        if (estimateItems == null) {
            setEstimateError();
            return false;
        }
        boolean hasEtdLayout = EstimateUtils.isEtdExistInEstimateLayout(estimateItems);
        mView.updateEtdLayout(hasEtdLayout);
        List<PriceModel> list = estimateItemsToPriceModels(estimateItems);
        mView.setSelectedItem(mCurrentItemModel);
        mView.setPriceData(list);
        if (mCurrentItemModel != null) {
            int businessId = mCurrentItemModel.getBusinessId();
            int carTypeId = mCurrentItemModel.getCarTypeId();
            // The payment-way check runs only for a logged-in user, so a guest with a selected
            // item skips it.
            if (OneLoginFacade.getStore().isLoginNow()) {
                for (EstimateItem item : estimateItems) {
                    if (item.businessId == businessId && item.carTypeId == carTypeId) {
                        //选中车型没有支付方式时按预估失败处理
                        if (item.payWayList == null || item.payWayList.size() <= 0) {
                            setEstimateError();
                            return false;
                        }
                    }
                }
            }
        }
        return super.updateEstimateState();
    }

    private void showRetryButton() {
        if (mView != null) {
            mView.showError();
        }
    }

    /**
     * Fixed at false for this presenter, whatever the estimate holds.
     */
    @Override
    protected boolean isInterceptNoValidPrice() {
        return false;
    }
}
