package com.quavaro.passenger.v3.util;

import android.content.Context;

import com.quavaro.v2.model.dao.PaymentMethodNameDao;

/**
 * Names of payment methods for the ride history.
 */
public final class PaymentUtils {
    private PaymentUtils() {
    }

    /**
     * The stored name of the payment method; a corporate ride (with the employee id) is marked as
     * such. Null when the payment was never named.
     */
    public static String getPaymentMethodNames(Context context, String paymentId, Long employeeId) {
        String name = paymentId == null ? null : new PaymentMethodNameDao(context).getName(paymentId);
        if (name != null && employeeId != null) {
            return name + " (" + employeeId + ")";
        }
        return name;
    }
}
