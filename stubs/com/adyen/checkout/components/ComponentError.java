// Stand-in for Adyen Checkout (a payment provider; its 4.x components are not served here): a component's failure.
package com.adyen.checkout.components;

import com.adyen.checkout.core.exception.CheckoutException;

public class ComponentError {
    private final CheckoutException exception;

    public ComponentError(CheckoutException exception) {
        this.exception = exception;
    }

    public CheckoutException getException() {
        return exception;
    }

    public String getErrorMessage() {
        return exception.getMessage();
    }
}
