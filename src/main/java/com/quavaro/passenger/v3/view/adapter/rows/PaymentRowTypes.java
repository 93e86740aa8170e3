package com.quavaro.passenger.v3.view.adapter.rows;

import com.quavaro.data.model.Payment;

import java.util.List;

/** The rows of the payments list besides sections and payments. */
public final class PaymentRowTypes {
    private PaymentRowTypes() {
    }

    /** One row standing for the payments of a section past its limit; a tap shows them. */
    public static final class CollapsedPayments {
        public final List<Payment> payments;

        public CollapsedPayments(List<Payment> payments) {
            this.payments = payments;
        }
    }
}
