package com.didi.soda.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The electronic receipt row of the order detail.
 */
public class OrderReceiptFrameLayout extends FrameLayout {

    public OrderReceiptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** What the row shows: the receipt's status for the order, and whether one can be asked for (1). */
    public static class OrderReceiptViewModel {
        public int mReceiptStatus;
        public String mOrderId;
        public int mCanApply;

        public static OrderReceiptViewModel newInstance(int receiptStatus, String orderId, int canApply) {
            OrderReceiptViewModel model = new OrderReceiptViewModel();
            model.mReceiptStatus = receiptStatus;
            model.mOrderId = orderId;
            model.mCanApply = canApply;
            return model;
        }
    }
}
