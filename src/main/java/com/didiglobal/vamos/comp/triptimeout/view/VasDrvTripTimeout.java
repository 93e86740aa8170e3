/*
 * Fills the timeout screen from a driver trip: the departure time, the start and destination
 * names, and the joined rider tags. The fee view is made invisible but still takes up its space.
 */
package com.didiglobal.vamos.comp.triptimeout.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.didi.oasis.orderflow.model.DrvTripDetail;

public class VasDrvTripTimeout extends AbsTripTimeout<DrvTripDetail> {
    public VasDrvTripTimeout(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public void setTimeoutData(DrvTripDetail tripDetail) {
        timeoutTimeTv.setText(tripDetail.departure_time_display);
        timeoutMoneyTv.setVisibility(View.INVISIBLE);
        addressView.setFromPoint(tripDetail.start_name);
        addressView.setToPoint(tripDetail.dest_name);

        if (tripDetail.extra_info_tag != null) {
            StringBuilder sb = new StringBuilder();
            for (DrvTripDetail.ExtraInfoTag extraInfoTag : tripDetail.extra_info_tag) {
                // The separator is appended after every tag text, so tags "A" and "B" give "A · B
                // · ".
                sb.append(extraInfoTag.text).append(" · ");
            }
            // The builder is empty only when the tag list is empty; in that case the tag view
            // keeps its visibility from the layout.
            if (!TextUtils.isEmpty(sb)) {
                timeoutRiderTag.setVisibility(View.VISIBLE);
                timeoutRiderTag.setText(sb);
            }
        }
    }

}
