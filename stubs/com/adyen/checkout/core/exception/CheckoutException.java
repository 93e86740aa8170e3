// Stand-in for Adyen Checkout (a payment provider; its 4.x components are not served here): the error of a checkout step.
package com.adyen.checkout.core.exception;

public class CheckoutException extends RuntimeException {
    public CheckoutException(String message) {
        super(message);
    }

    public CheckoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
