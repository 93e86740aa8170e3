package com.didi.soda.customer.widget.abnormal.topgun;

import android.view.View;

import com.didi.soda.customer.foundation.util.ResourceHelper;
import com.quavaro.R;

/**
 * Builds the models of the common empty and error states.
 */
public final class TopGunAbnormalFactory {

    private TopGunAbnormalFactory() {
    }

    /** The request failed: a network message with a retry button that calls the listener. */
    public static TopGunAbnormalViewModel buildNoNetwork(View.OnClickListener retryListener) {
        TopGunAbnormalViewModel model = new TopGunAbnormalViewModel();
        model.mIconRes = R.drawable.customer_img_topgun_abnormal_net;
        model.mMessage = ResourceHelper.getString(R.string.customer_topgun_abnormal_no_network);
        model.mButtonText = ResourceHelper.getString(R.string.customer_topgun_abnormal_retry);
        model.mButtonListener = retryListener;
        return model;
    }
}
