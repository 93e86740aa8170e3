package com.didi.soda.customer.widget.abnormal.topgun;

import android.text.TextUtils;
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

    /** A search found nothing: the message alone, without a button. */
    public static TopGunAbnormalViewModel buildSearchResultNoData() {
        TopGunAbnormalViewModel model = new TopGunAbnormalViewModel();
        model.mMessage = ResourceHelper.getString(R.string.customer_search_no_result);
        return model;
    }

    /**
     * The server has no service for the place: its message (or a general one when it sent none)
     * with a retry button.
     */
    public static TopGunAbnormalViewModel buildHomeNoService(String message, View.OnClickListener retryListener) {
        TopGunAbnormalViewModel model = new TopGunAbnormalViewModel();
        model.mIconRes = R.drawable.customer_img_topgun_abnormal_net;
        model.mMessage = TextUtils.isEmpty(message) ? ResourceHelper.getString(R.string.customer_topgun_abnormal_no_service) : message;
        model.mButtonText = ResourceHelper.getString(R.string.customer_topgun_abnormal_retry);
        model.mButtonListener = retryListener;
        return model;
    }
}
