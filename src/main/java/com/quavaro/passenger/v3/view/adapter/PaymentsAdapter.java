/*
 * Renders a flat list of PaymentSection headers, Payment rows and CollapsedPayments rows, each
 * typed by its class. Payment rows are CheckedTextViews whose check mark follows selectedPayments.
 * Tapping a collapsed row splices its payments into the list where it stood. Tapping a payment
 * runs toggle, which keeps the exclusive rule and redraws the list.
 */
package com.quavaro.passenger.v3.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.data.model.Payment;
import com.quavaro.data.model.PaymentSection;
import com.quavaro.passenger.v3.view.adapter.rows.PaymentRowTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * The payments list: section headers, checkable payments, and collapsed rows that a tap replaces
 * with the payments they hold. A tap on a payment toggles it; an exclusive payment is chosen alone
 * and leaves no other payment chosen beside it.
 */
public class PaymentsAdapter extends RecyclerView.Adapter<PaymentsAdapter.RowHolder> {
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_PAYMENT = 1;
    private static final int TYPE_COLLAPSED = 2;

    /**
     * Public so the screen can read the choice or fill it before showing; membership is decided by
     * Payment's equals.
     */
    public final List<Payment> selectedPayments = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();

    public void setItems(List<Object> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof PaymentSection) {
            return TYPE_SECTION;
        }
        // Any item that is neither a section nor a payment is taken as a collapsed row.
        return item instanceof Payment ? TYPE_PAYMENT : TYPE_COLLAPSED;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only payment rows get a CheckedTextView, so the casts in onBindViewHolder hold as long
        // as the view type matches the item.
        TextView view = viewType == TYPE_PAYMENT ? new CheckedTextView(parent.getContext()) : new TextView(parent.getContext());
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_PAYMENT) {
            ((CheckedTextView) view).setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        }
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        final Object item = items.get(position);
        if (item instanceof PaymentSection) {
            holder.text.setText(((PaymentSection) item).getName());
            // Header rows take no taps.
            holder.text.setOnClickListener(null);
        } else if (item instanceof Payment) {
            final Payment payment = (Payment) item;
            holder.text.setText(payment.getName());
            // The check mark is recomputed on every bind, so a recycled row never keeps another
            // payment's state.
            boolean checked = selectedPayments.contains(payment);
            ((CheckedTextView) holder.text).setChecked(checked);
            ((CheckedTextView) holder.text).setCheckMarkDrawable(checked
                    ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(payment);
                }
            });
        } else {
            final PaymentRowTypes.CollapsedPayments collapsed = (PaymentRowTypes.CollapsedPayments) item;
            holder.text.setText(holder.text.getResources().getString(R.string.morePaymentOptions, collapsed.payments.size()));
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at tap time because earlier expansions may have moved
                    // the row; for example, [Section, A, Collapsed(B, C)] becomes [Section, A, B,
                    // C].
                    int index = items.indexOf(collapsed);
                    items.remove(index);
                    items.addAll(index, collapsed.payments);
                    notifyDataSetChanged();
                }
            });
        }
    }

    void toggle(Payment payment) {
        // A second tap on a chosen payment only removes it; nothing else changes.
        if (selectedPayments.contains(payment)) {
            selectedPayments.remove(payment);
        } else {
            boolean exclusiveChosen = false;
            for (Payment chosen : selectedPayments) {
                exclusiveChosen |= chosen.getExclusive();
            }
            // Chosen {A}, tap B: the result is {A, B}. Chosen {A, B}, tap the exclusive E: the
            // result is {E}. Chosen {E}, tap A: the result is {A}, because an exclusive payment
            // cannot share.
            if (payment.getExclusive() || exclusiveChosen) {
                selectedPayments.clear();
            }
            selectedPayments.add(payment);
        }
        // All rows are redrawn because clearing the choice may uncheck rows far from the tapped
        // one.
        notifyDataSetChanged();
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
