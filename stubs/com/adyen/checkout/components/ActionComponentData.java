// Stand-in for Adyen Checkout (a payment provider; its 4.x components are not served here): the details an action hands back for the payment server.
package com.adyen.checkout.components;

import org.json.JSONObject;

public class ActionComponentData {
    private String paymentData;
    private JSONObject details;

    public String getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(String paymentData) {
        this.paymentData = paymentData;
    }

    public JSONObject getDetails() {
        return details;
    }

    public void setDetails(JSONObject details) {
        this.details = details;
    }
}
