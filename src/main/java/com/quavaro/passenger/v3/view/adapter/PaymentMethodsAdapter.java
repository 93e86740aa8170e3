/*
 * Shows the name of each ProfilePayment in a plain TextView row built in code and reports a tapped
 * row's payment through the public listener field.
 */
package com.quavaro.passenger.v3.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavaro.passenger.v3.model.ProfilePayment;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's payment methods, one row each with its name; a tapped row goes to the listener.
 */
public class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.ViewHolder> {

    public interface Listener {
        void onPaymentSelected(ProfilePayment payment);
    }

    public Listener listener;
    /**
     * Starts empty so the list can be shown before any payments are set.
     */
    private List<ProfilePayment> payments = new ArrayList<>();

    public void setPayments(List<ProfilePayment> payments) {
        // Keeps the given list itself, not a copy; the adapter draws its contents on its next
        // refresh.
        this.payments = payments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // Converts 16 dp to pixels, truncated by the cast: a density of 1.5 gives 24 px and 2.625
        // gives 42 px.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProfilePayment payment = payments.get(position);
        holder.name.setText(payment.getName());
        // Set again on each bind so a recycled row reports the payment it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time; with no listener set, the tap does nothing.
                if (listener != null) {
                    listener.onPaymentSelected(payment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
