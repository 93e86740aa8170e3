// Stand-in for Adyen Checkout (a payment provider; its 4.x components are not served here): an action the payment server asks for (redirect, 3DS), carried as a Parcelable.
package com.adyen.checkout.components.model.payments.response;

import android.os.Parcel;
import android.os.Parcelable;

public class Action implements Parcelable {
    private String type;
    private String paymentData;
    private String url;

    public Action() {
    }

    protected Action(Parcel in) {
        type = in.readString();
        paymentData = in.readString();
        url = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(String paymentData) {
        this.paymentData = paymentData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(paymentData);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}
