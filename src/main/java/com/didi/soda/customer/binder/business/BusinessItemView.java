/*
 * Draws a shop card. After the unit sets the presenter's item, it calls updateView, which passes
 * the work to the holder; the holder reads its own item into the name and delivery views and wires
 * a tap that opens the shop page through the router. Both holder kinds share that drawing, and the
 * two-column card does not span the full row.
 */
package com.didi.soda.customer.binder.business;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.StaggerItemViewHolder;
import com.didi.soda.customer.base.binder.CustomerMvpItemView;
import com.didi.soda.customer.binder.model.business.BusinessInfoRvModel;
import com.didi.soda.router.DiRouter;
import com.quavaro.R;

/**
 * A shop card of the feed: name and delivery line; a tap opens the shop page.
 */
public class BusinessItemView extends CustomerMvpItemView<BusinessItemPresenter, BusinessInfoRvModel, BusinessItemView.NormalViewHolder> {

    /**
     * This reads the holder's item, not the presenter's; both are the same model, since the binder
     * sets the holder's item before the unit binds.
     */
    @Override
    protected void updateView(NormalViewHolder holder) {
        holder.bind(holder.getContext());
    }

    /** The card's views, filled from the holder's item. */
    public abstract static class BusinessViewHolder extends StaggerItemViewHolder<BusinessInfoRvModel> {
        private final TextView mNameView;
        private final TextView mDescView;

        BusinessViewHolder(View itemView) {
            super(itemView);
            mNameView = findViewById(R.id.customer_tv_business_name);
            mDescView = findViewById(R.id.customer_tv_business_desc);
        }

        public void bind(Context context) {
            final BusinessInfoRvModel model = getItem();
            mNameView.setText(model.mShopName);
            mDescView.setText(model.mDeliveryDesc);
            // The listener is replaced on each bind, so a recycled holder opens the shop it shows
            // now; the final model holds this bind's item.
            itemView.setOnClickListener(v -> DiRouter.request().path("businessPage").putString("shopid", model.mShopId).open());
        }
    }

    /** The card of the two-column feed. */
    public static class NormalViewHolder extends BusinessViewHolder {
        public NormalViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected boolean needFullSpan() {
            return false;
        }
    }

    /** The wide card of a horizontal shop strip. */
    public static class ScrollLargeViewHolder extends BusinessViewHolder {
        public ScrollLargeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
