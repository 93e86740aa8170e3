/*
 * Binds DeliveryAddressRvModel cards of three kinds: location, current and history. Name and
 * detail come from the address's poi, and the check mark follows mIsChecked. The edit button shows
 * on every card except location cards, and the delete button only on history cards. A location
 * card gets an action button when the location service is off, permission is missing or no address
 * was found. Its text and callback are chosen in that order: open location, grant permission, or
 * retry. Card, edit and delete clicks go to the Listener with the model; edit and delete also pass
 * the position read at click time.
 */
package com.didi.soda.address.component.feed.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.quavaro.R;

/**
 * Draws the cards of the delivery address list. The located card asks for the location service or
 * permission when they are off, and offers to locate again when no address was found.
 */
public class DeliveryAddressBinder extends ItemBinder<DeliveryAddressRvModel, DeliveryAddressBinder.ViewHolder> {

    /** What the card's buttons ask of the list. */
    public interface Listener {
        void onAddressClick(DeliveryAddressRvModel model);

        void onAddressEditClick(DeliveryAddressRvModel model, int position);

        void onAddressDeleteClick(DeliveryAddressRvModel model, int position);

        void onOpenLocation();

        void onOpenLocationPermission();

        void onRetryLocation();
    }

    private final Listener mListener;

    public DeliveryAddressBinder(Listener listener) {
        mListener = listener;
    }

    static class ViewHolder extends ItemViewHolder<DeliveryAddressRvModel> {
        final TextView mName;
        final TextView mDetail;
        final View mChecked;
        final TextView mAction;
        final View mEdit;
        final View mDelete;

        ViewHolder(View view) {
            super(view);
            mName = findViewById(R.id.customer_tv_address_name);
            mDetail = findViewById(R.id.customer_tv_address_detail);
            mChecked = findViewById(R.id.customer_iv_address_checked);
            mAction = findViewById(R.id.customer_tv_address_location_action);
            mEdit = findViewById(R.id.customer_tv_address_edit);
            mDelete = findViewById(R.id.customer_tv_address_delete);
        }
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.customer_item_delivery_address, parent, false));
    }

    @Override
    public void bind(ViewHolder holder, DeliveryAddressRvModel model) {
        boolean location = model.addressType == DeliveryAddressRvModel.TYPE_LOCATION;
        // An address counts only when it has a poi. An entity without one shows empty name and
        // detail.
        boolean hasAddress = model.mAddress != null && model.mAddress.poi != null;
        // Example: a location card with a null poi shows the current-location string and no
        // detail, while a history card with a null poi shows both texts empty.
        if (location && !hasAddress) {
            holder.mName.setText(R.string.customer_address_current_location);
        } else {
            holder.mName.setText(hasAddress ? model.mAddress.poi.displayName : null);
        }
        holder.mDetail.setText(hasAddress ? model.mAddress.poi.address : null);
        holder.mChecked.setVisibility(model.mIsChecked ? View.VISIBLE : View.GONE);
        holder.mEdit.setVisibility(location ? View.GONE : View.VISIBLE);
        holder.mDelete.setVisibility(model.addressType == DeliveryAddressRvModel.TYPE_HISTORY ? View.VISIBLE : View.GONE);

        // Example: a location card with GPS on, permission granted and a poi gives false || false
        // || false, so the button is GONE. Non-location cards always hide it.
        holder.mAction.setVisibility(location && (!model.mGpsEnable || !model.mPermission || !hasAddress) ? View.VISIBLE : View.GONE);
        // Text and listener are set even when the button is hidden, because holders are reused.
        // GPS off wins over missing permission, and retry is chosen only when both are on.
        if (!model.mGpsEnable) {
            holder.mAction.setText(R.string.customer_address_open_location);
            holder.mAction.setOnClickListener(v -> mListener.onOpenLocation());
        } else if (!model.mPermission) {
            holder.mAction.setText(R.string.customer_address_open_permission);
            holder.mAction.setOnClickListener(v -> mListener.onOpenLocationPermission());
        } else {
            holder.mAction.setText(R.string.customer_address_retry_location);
            holder.mAction.setOnClickListener(v -> mListener.onRetryLocation());
        }

        // Listeners are set again on each bind, so a reused holder never calls back with an
        // earlier model.
        holder.itemView.setOnClickListener(v -> mListener.onAddressClick(model));
        // getAdapterPosition is read when the button is clicked, not when the card is bound, so it
        // follows later inserts and removals.
        holder.mEdit.setOnClickListener(v -> mListener.onAddressEditClick(model, holder.getAdapterPosition()));
        holder.mDelete.setOnClickListener(v -> mListener.onAddressDeleteClick(model, holder.getAdapterPosition()));
    }

    @Override
    public Class<DeliveryAddressRvModel> bindDataType() {
        return DeliveryAddressRvModel.class;
    }
}
