/*
 * Estimate presenter that refuses to select an estimate item with no payment ways when the user is
 * logged in, and shows a dialog the user cannot cancel instead. The dialog's two buttons either
 * return to the root page or publish an event that fetches estimates again.
 */
package com.didiglobal.passenger.aus.component;

import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.dialog.NormalDialogInfo;
import com.didi.component.core.ComponentParams;
import com.didi.component.estimate.presenter.EstimatePresenter;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

public class AusEstimatePresenter extends EstimatePresenter {

    /**
     * Tells this presenter's dialog apart from others in onDialogAction.
     */
    private static final int DIALOG_ID                  = 2000;

    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    public AusEstimatePresenter(ComponentParams params) {
        super(params);
        mLogger.info("AusEstimatePresenter");
    }

    @Override
    protected void updateSelectItem(EstimateItem selectItem) {
        // A logged-out user or a null item goes straight to the base class. For example, a
        // logged-in user whose item has an empty or null payWayList gets the dialog, and the item
        // is not selected.
        if (NationComponentDataUtil.isLoginNow() && null != selectItem) {
            if (null == selectItem.payWayList || 0 == selectItem.payWayList.size()) {
                showTipFailDialog();
                return;
            }
        }
        super.updateSelectItem(selectItem);
    }

    private void showTipFailDialog() {
        NormalDialogInfo normalDialogInfo = new NormalDialogInfo(DIALOG_ID);
        normalDialogInfo.setIcon(AlertController.IconType.INFO);
        normalDialogInfo.setMessage(mContext.getResources().getString(R.string.global_estimate_get_payway_fail_title));
        normalDialogInfo.setPositiveText(mContext.getResources().getString(R.string.global_estimate_get_payway_fail_retry));
        normalDialogInfo.setNegativeText(mContext.getResources().getString(R.string.global_estimate_get_payway_fail_back));
        // The dialog cannot be cancelled, so the user must choose retry or back.
        normalDialogInfo.setCancelable(false);
        showDialog(normalDialogInfo);
    }

    @Override
    protected void onDialogAction(int dialogId, int which) {
        // Base handling runs first for every dialog, this one included.
        super.onDialogAction(dialogId, which);
        if (dialogId == DIALOG_ID) {
            if (which == 1) { //return to home page
                goBackRoot();
            } else if (which == 2) { //get estimate again
                doPublish("estimate_get_estimate");
            }
        }
    }
}
