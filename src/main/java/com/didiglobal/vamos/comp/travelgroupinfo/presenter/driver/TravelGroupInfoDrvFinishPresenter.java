/*
 * Fills the travel-group card for a driver order from DrvOrderCache once, when the presenter is
 * added, and subscribes to no events. updateView reads the current order for time, addresses,
 * joined tags and the order id, then the current trip for pay info, the reward line and the fee
 * amount. It keeps the order id and the parsed total fee in fields so that openFeeDetail can later
 * build the fee detail URL from them; openFeeDetail therefore depends on updateView having run.
 */
package com.didiglobal.vamos.comp.travelgroupinfo.presenter.driver;

import android.content.Intent;
import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.vamos.comp.travelgroupinfo.presenter.AbsTravelGroupInfoPresenter;

import java.util.HashMap;
import java.util.List;

/**
 * 同行组件逻辑
 */
public class TravelGroupInfoDrvFinishPresenter extends AbsTravelGroupInfoPresenter {

    /**
     * Order id captured in updateView; stays null if the cache had no order_info.
     */
    private String mOid;
    /**
     * Amount parsed from the braced part of pay_info.fee and sent as total_fee.
     */
    private String mTotal_fee;

    public TravelGroupInfoDrvFinishPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Called only here; with no event subscriptions, later cache changes are not reflected in
        // the view.
        updateView();
    }

    private void updateView() {
        DrvOrderDetail detail = DrvOrderCache.getInstance().getCurrentOrder();
        // With no cached order nothing is set, including pay info and the reward line, even if a
        // trip is cached.
        if (detail == null) {
            return;
        }
        if (detail.order_info != null) {
            mOid = detail.order_info.order_id;

            mView.setTimeView(detail.order_info.driverEstimatedArrivalTime);
            mView.setAddressFrom(detail.order_info.start_name);
            mView.setAddressTo(detail.order_info.dest_name);

            // Tags are joined with " · ", so texts "A", "B", "C" give "A · B · C"; a null or empty
            // list leaves the tips view untouched.
            if (detail.order_info.extra_info_tag != null && detail.order_info.extra_info_tag.size() != 0) {
                StringBuilder sb = new StringBuilder();
                final List<DrvTripDetail.ExtraInfoTag> tags = detail.order_info.extra_info_tag;
                int size = tags.size();
                for (int i = 0; i < size; i++) {
                    DrvTripDetail.ExtraInfoTag tag = tags.get(i);
                    sb.append(tag.text);
                    if (i != size - 1) {
                        sb.append(" · ");
                    }
                }
                mView.setTipsView(sb.toString());
            }
        }

        //订单费用展示,取消的行程(状态7、12)不展示
        boolean isImmediatelyOpenEvaluate = false;
        DrvTripDetail detailCurrentTrip = DrvOrderCache.getInstance().getCurrentTrip();
        if (detailCurrentTrip != null && detailCurrentTrip.pay_info != null) {
            // In this branch mTotal_fee is not set and isImmediatelyOpenEvaluate stays false for
            // the reward view.
            if (detailCurrentTrip.status == 7
                    || detailCurrentTrip.status == 12) {
                mView.hidePayInfoView();
            } else {
                // Only an isOnlinePay value of exactly 1 sets the flag that is later passed to
                // showRewardInfoView.
                isImmediatelyOpenEvaluate = detailCurrentTrip.pay_info.isOnlinePay == 1;

                showDrvPayInfo(detailCurrentTrip.pay_info);
                mView.showFeeDescViewText(true);
                String fee = detailCurrentTrip.pay_info.fee;
                // Takes the text between the first "{" and the next "}", e.g. "Total {25.00}"
                // gives "25.00". Without such a pair, or with no fee, mTotal_fee is null.
                int feeStart = fee == null ? -1 : fee.indexOf("{");
                int feeEnd = feeStart < 0 ? -1 : fee.indexOf("}", feeStart);
                mTotal_fee = feeEnd > feeStart ? fee.substring(feeStart + 1, feeEnd) : null;
                // Only a display_fee_detail value of 1 shows the fee detail entry; any other value
                // hides it.
                if (detailCurrentTrip.pay_info.display_fee_detail == 1) {
                    mView.showFeeDetailEnter();
                } else {
                    mView.hideFeeDetailEnter();
                }
            }
        } else {
            // With no trip or no pay info the pay block is hidden and mTotal_fee is not set.
            mView.hidePayInfoView();
        }

        // Only the first extension line is shown.
        if (detailCurrentTrip != null && detailCurrentTrip.extensionLine != null && detailCurrentTrip.extensionLine.size() > 0) {
            mView.showRewardInfoView(detailCurrentTrip.extensionLine.get(0), isImmediatelyOpenEvaluate);
        } else {
            mView.hideRewardInfoView();
        }

        //不显示操作按键
        mView.showOperationLayout(false);

        // A status other than 5 is only logged; the view is filled the same way either way.
        if (detail.getStatus() != 5) {
            OasLog.d("status cancel");
        }
    }

    @Override
    public void openFeeDetail() {
        // The base call does nothing; the URL carries oid, dtype "vamos" and total_fee, and oid or
        // total_fee may be null if updateView found no data.
        super.openFeeDetail();
        HashMap<String, Object> params = new HashMap<>();
        params.put("oid", mOid);
        params.put("dtype", "vamos");
        params.put("total_fee", mTotal_fee);
        // The base URL comes from OasSPUtil.getDrvFeeDetailUrl, and buildUrl adds the params; the
        // result opens in OasWebActivity the same way openLink does.
        String url = OasWebUrlManager.buildUrl(OasSPUtil.getDrvFeeDetailUrl(mContext), params);
        Intent intent = new Intent(mContext, OasWebActivity.class);
        intent.putExtra("web_view_model", OasWebUrlManager.buildWebViewModel(url));
        startActivity(intent);
    }

}
