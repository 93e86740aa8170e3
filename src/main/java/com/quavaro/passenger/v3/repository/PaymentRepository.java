package com.quavaro.passenger.v3.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavaro.data.model.Payment;
import com.quavaro.data.model.PaymentSection;
import com.quavaro.passenger.v3.model.category.Category;
import com.quavaro.v2.UserApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The payment sections last received from the API and the payments the user chose, kept as JSON in
 * the older screens' preferences.
 */
public final class PaymentRepository {
    static final String KEY_SECTIONS = "paymentSections";
    static final String KEY_SELECTED = "selectedPayments";
    private static final Gson GSON = new Gson();

    private PaymentRepository() {
    }

    private static SharedPreferences preferences() {
        return UserApp.getContext().getSharedPreferences(UserApp.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The sections in their order, each with only the payments offered for the category; sections
     * left without payments are dropped. A null category keeps every payment.
     */
    public static List<PaymentSection> getPaymentSections(Category category) {
        String json = preferences().getString(KEY_SECTIONS, null);
        List<PaymentSection> result = new ArrayList<>();
        if (json == null) {
            return result;
        }
        List<PaymentSection> sections = GSON.fromJson(json, new TypeToken<List<PaymentSection>>() { }.getType());
        for (PaymentSection section : sections) {
            List<Payment> payments = new ArrayList<>();
            for (Payment payment : section.getPayments()) {
                if (category == null || payment.getCategoryIds().contains(category.id)) {
                    payments.add(payment);
                }
            }
            if (!payments.isEmpty()) {
                result.add(section.copyChangingPayments(payments));
            }
        }
        Collections.sort(result);
        return result;
    }

    /** The saved choice, or null when nothing was ever saved. */
    public static List<Payment> getSelectedPayments() {
        String json = preferences().getString(KEY_SELECTED, null);
        return json == null ? null : GSON.<List<Payment>>fromJson(json, new TypeToken<List<Payment>>() { }.getType());
    }

    public static void savePayments(List<Payment> payments) {
        preferences().edit().putString(KEY_SELECTED, GSON.toJson(payments)).apply();
    }
}
