/*
 * Renders question items into a GlobalTemplateCardView. show builds a card model with a title, a
 * "more" button and a vertical list with one inflated row per item. The rows and the button share
 * one click listener that forwards to the presenter given by setPresenter. Null or empty data
 * leaves the card as it was.
 */
package com.didiglobal.vamos.comp.customerservice.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.oasis.common.view.card.GlobalTemplateCardModel;
import com.didiglobal.oasis.common.view.card.GlobalTemplateCardView;
import com.didiglobal.vamos.comp.customerservice.model.CustomerServiceItem;
import com.didiglobal.vamos.comp.customerservice.presenter.AbsCustomerServicePresenter;
import com.quavaro.R;

import java.util.List;

public class CustomerServiceView implements ICustomerServiceView {

    private final GlobalTemplateCardView view;
    /**
     * Set through setPresenter, and it must be set before any click, because onClick calls it
     * directly.
     */
    private AbsCustomerServicePresenter presenter;

    public CustomerServiceView(ViewGroup container) {
        view = new GlobalTemplateCardView(container.getContext());
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setPresenter(AbsCustomerServicePresenter presenter) {
        this.presenter = presenter;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            // Each row carries its item as its tag. Any other clicked view, such as the more
            // button, forwards null, and startHelp turns that into the general help page.
            Object tag = v.getTag();
            if (tag instanceof CustomerServiceItem) {
                presenter.onItemClicked((CustomerServiceItem) tag);
            } else {
                presenter.onItemClicked(null);
            }
        }
    };

    @Override
    public void show(List<CustomerServiceItem> data) {
        // An empty later result does not clear or hide a card shown earlier.
        if (data == null || data.size() == 0) {
            return;
        }

        GlobalTemplateCardModel model = new GlobalTemplateCardModel();
        String topTitle = view.getContext().getResources().getString(R.string.comp_cs_title);
        model.textAreaModel = new GlobalTemplateCardModel.TextAreaModel(topTitle, null, null);
        String moreStr = view.getContext().getResources().getString(R.string.comp_cs_more);
        model.btnModel = new GlobalTemplateCardModel.BtnModel(null, moreStr, onClickListener);
        LayoutInflater mInflater = LayoutInflater.from(view.getContext());
        // A new layout is built on each call, and setData below replaces the earlier row list as a
        // whole.
        LinearLayout containerLayout = new LinearLayout(view.getContext());
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            CustomerServiceItem item = data.get(i);
            // The row is inflated with the container's layout params but not attached, because
            // addView below attaches it.
            View itemContainer = mInflater.inflate(R.layout.vas_comp_customerservice_item, containerLayout, false);
            itemContainer.setTag(item);
            itemContainer.setOnClickListener(onClickListener);
            TextView titleText = itemContainer.findViewById(R.id.tv_item_title);
            titleText.setText(item.getTitle());
            containerLayout.addView(itemContainer);
        }
        // The row list spans the card's width and wraps its height around the rows.
        GlobalTemplateCardModel.ExtendsViewModel bigExtendsViewModel = new GlobalTemplateCardModel.ExtendsViewModel(containerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        model.bigExtendsViewModel = bigExtendsViewModel;
        view.setData(model);
        // This makes the card visible, since the inflate controller reports it as not visible at
        // first.
        view.setVisibility(View.VISIBLE);

    }


}
