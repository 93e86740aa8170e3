/*
 * Holds one list of rows that is either all PredictionAddress or all RideAddress, because each
 * setter clears the list before adding. Binding and taps check each row's class, and anything that
 * is not a PredictionAddress is treated as a RideAddress. Every row is a plain TextView built in
 * code.
 */
package com.quavaro.passenger.v3.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.data.model.RideAddress;
import com.quavaro.v2.model.PredictionAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * The destination list: either the search results or, before a search, the recent addresses. A
 * tap hands the row's entry to the listener.
 */
public class DestinationAdapter extends RecyclerView.Adapter<DestinationAdapter.RowHolder> {

    public interface AddressSelectionListener {
        void onPredictionSelected(PredictionAddress address);

        void onAddressSelected(RideAddress address);
    }

    /**
     * Holds mixed element types; only PredictionAddress and RideAddress are expected.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * May stay null; taps are then ignored.
     */
    private AddressSelectionListener listener;

    public void setListener(AddressSelectionListener listener) {
        this.listener = listener;
    }

    /** Replaces the rows with the search results; null shows none. */
    public void showResults(List<PredictionAddress> results) {
        rows.clear();
        if (results != null) {
            rows.addAll(results);
        }
        // The whole list changes, so all rows are redrawn at once.
        notifyDataSetChanged();
    }

    /** Replaces the rows with the recent addresses; null shows none. */
    public void setAddresses(List<RideAddress> addresses) {
        rows.clear();
        if (addresses != null) {
            rows.addAll(addresses);
        }
        notifyDataSetChanged();
    }

    /**
     * Lets the screen tell an empty list, for example a search with no results, from a filled one.
     */
    public boolean hasItems() {
        return !rows.isEmpty();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
        // Each side gets twice the spacing: a spacing of 8 px gives 16 px of padding.
        view.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final Object row = rows.get(position);
        if (row instanceof PredictionAddress) {
            holder.text.setText(((PredictionAddress) row).getAddressString());
        } else {
            holder.text.setText(((RideAddress) row).addressText());
        }
        // The listener is set again on each bind, so a recycled view reports the row it now shows;
        // the row captured here is sent, not the position.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after binding still gets the
                // taps.
                if (listener == null) {
                    return;
                }
                if (row instanceof PredictionAddress) {
                    listener.onPredictionSelected((PredictionAddress) row);
                } else {
                    listener.onAddressSelected((RideAddress) row);
                }
            }
        });
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
