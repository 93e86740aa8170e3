/*
 * Holds the child views of one horizontal car-estimate list item, looked up once when the holder
 * is built so that binding code can reuse them without searching the view tree again. The
 * constructor resolves each view by id from the item view and does not set the estimate model. The
 * style argument only decides whether the icon frame and operation list are looked up. For style 3
 * those two fields stay null, so code reading them must check for null first.
 */
package com.didi.component.estimate.newui.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.estimate.newui.view.CarEstimateOptionsView;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;
import com.quavaro.R;

public class HorizontalCarViewHolder extends RecyclerView.ViewHolder {
    public CarEstimateOptionsView mOperationsView;
    public View mMaskView;
    /**
     * Not assigned by the constructor, so it is null until set from outside.
     */
    public EstimateItemModel estimateItemModel;
    public View layout;
    public CardView cardView;
    public ImageView carIcon;
    public TextView carTitle;
    public TextView carEtaTime;
    public TextView carPriceOrigin;
    public ImageView carDynamic;
    public TextView carDiscount;
    public LinearLayout carDiscountLL;
    public ImageView carDiscountIcon;
    public TextView carApproxText;
    public ImageView arrowIc;
    public LinearLayout priceTextLL;
    public View horizontalSelectView;
    //半融合的插件
    public LinearLayout hybridIconAndTextLL;
    public ViewGroup carPrice;
    public FrameLayout carIconFl;

    /**
     * findViewById returns null when an id is missing from the item layout, so any field whose
     * view is absent from this layout stays null.
     */
    public HorizontalCarViewHolder(View itemView, int style) {
        super(itemView);

        layout = itemView.findViewById(R.id.new_estimate_car_layout);
        cardView = itemView.findViewById(R.id.layout_card);
        carIcon = itemView.findViewById(R.id.new_estimate_car_icon_iv);
        carTitle = itemView.findViewById(R.id.new_estimate_car_name);
        carEtaTime = itemView.findViewById(R.id.new_estimate_eta_tv);
        carPriceOrigin = itemView.findViewById(R.id.new_estimate_origin_price);
        carDynamic = itemView.findViewById(R.id.new_estimate_dynamic);
        carDiscount = itemView.findViewById(R.id.new_estimate_discount);
        carDiscountLL = itemView.findViewById(R.id.new_estimate_discount_ll);
        carDiscountIcon = itemView.findViewById(R.id.new_estimate_discount_icon);
        carApproxText = itemView.findViewById(R.id.new_estimate_price_approx);
        arrowIc = itemView.findViewById(R.id.new_estimate_select_arrow);
        priceTextLL = itemView.findViewById(R.id.new_estimate_price_list_ll);
        horizontalSelectView = itemView.findViewById(R.id.new_estimate_select_tag);
        hybridIconAndTextLL = itemView.findViewById(R.id.new_estimate_hybrid_icon_and_text_ll);
        // The mask view is looked up for every style, unlike the two views below.
        mMaskView = itemView.findViewById(R.id.new_estimate_mask);
        // style 3 layouts have no icon frame or operation list
        if (style != 3) {
            // Only reached when style is not 3; otherwise this field keeps its default of null.
            carIconFl = itemView.findViewById(R.id.new_estimate_car_icon);
            mOperationsView = itemView.findViewById(R.id.new_estimate_operation_list);
        }
    }
}
