/*
 * Fills the timeout screen from a passenger order: the time and addresses come from orderInfo, the
 * fee from payInfo, and the joined rider tags from orderInfo. Each part is skipped when its source
 * object is null, leaving that view as it was inflated.
 */
package com.didiglobal.vamos.comp.triptimeout.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.didiglobal.oasis.common.utils.TextFormatUtils;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;

public class VasPaxTripTimeout extends AbsTripTimeout<PsngerOrderDetailModel> {
    public VasPaxTripTimeout(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public void setTimeoutData(PsngerOrderDetailModel tripDetail) {
        if (tripDetail.orderInfo != null) {
            timeoutTimeTv.setText(tripDetail.orderInfo.departureTimeDisplay);
        }
        if (tripDetail.payInfo != null) {
            TextFormatUtils.format(mContext, tripDetail.payInfo.fee).into(timeoutMoneyTv);
        }
        if (tripDetail.orderInfo != null) {
            addressView.setFromPoint(tripDetail.orderInfo.startName);
            addressView.setToPoint(tripDetail.orderInfo.destName);

            if (tripDetail.orderInfo.extraInfoTag != null) {
                StringBuilder sb = new StringBuilder();
                for (PsngerOrderDetailModel.ExtraInfoTag extraInfoTag : tripDetail.orderInfo.extraInfoTag) {
                    // Each text is followed by the separator, so "A" and "B" yield "A · B · ".
                    sb.append(extraInfoTag.text).append(" · ");
                }
                // The builder is non-empty only when the list has at least one entry; an empty
                // list leaves the tag view's visibility unchanged.
                if (!TextUtils.isEmpty(sb)) {
                    timeoutRiderTag.setVisibility(View.VISIBLE);
                    timeoutRiderTag.setText(sb);
                }
            }
        }
    }

}
