/*
 * Renders the customer service questions as a template card. show builds a model with a title, a
 * see-more button and a vertical list with one inflated row per question, then sets it on one card
 * view. The rows and the button share one click listener, which tells them apart by the view tag.
 * The listener logs a tracking event and forwards the row's item, or null for anything else, to
 * the presenter given through setPresenter.
 */
package com.didi.component.customerservice.impl.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.common.view.card.GlobalTemplateCardView;
import com.didi.component.customerservice.AbsCustomerServicePresenter;
import com.didi.component.customerservice.CustomerServiceEventTracker;
import com.didi.component.customerservice.ICustomerServiceView;
import com.didi.component.customerservice.impl.model.CustomerServiceItem;
import com.quavaro.R;

import java.util.List;

public class CustomerServiceView implements ICustomerServiceView {
    private final GlobalTemplateCardView view;

    /**
     * Must be set before any click, because the shared listener calls it directly.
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

    @Override
    public void show(List<CustomerServiceItem> itemList) {
        // A null or empty list leaves the card as it was, without hiding it or logging a show
        // event.
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        GlobalTemplateCardModel cardModel = new GlobalTemplateCardModel();
        cardModel.textAreaModel = new GlobalTemplateCardModel.TextAreaModel(view.getContext().getResources().getString(R.string.comp_cs_title), null, null);
        cardModel.btnModel = new GlobalTemplateCardModel.BtnModel(null, view.getContext().getResources().getString(R.string.comp_cs_more), onClickListener);

        LayoutInflater inflater = LayoutInflater.from(view.getContext());

        // A fresh container is built on every call, so rows from an earlier call are not carried
        // into this one.
        LinearLayout container = new LinearLayout(view.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.removeAllViews();

        for (int i = 0; i < itemList.size(); i++) {
            CustomerServiceItem item = itemList.get(i);
            // Inflated with the container as parent but not attached, so the row layout's own
            // parameters apply. The row is added explicitly below.
            View itemView = inflater.inflate(R.layout.global_comp_customerservice_item, container, false);
            // The tag is how the shared listener recognises a row and gets back its item.
            itemView.setTag(item);
            itemView.setOnClickListener(onClickListener);

            TextView title = (TextView) itemView.findViewById(R.id.tv_item_title);
            title.setText(item.getTitle());

            container.addView(itemView);
        }

        cardModel.bigExtendsViewModel = new GlobalTemplateCardModel.ExtendsViewModel(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view.setData(cardModel);
        // Visibility and the show event follow only after the model has been set.
        view.setVisibility(View.VISIBLE);
        CustomerServiceEventTracker.trackEvent("gp_odEndQA_xpanel_sw", new CustomerServiceEventTracker.Attrs());
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AutoTrackHelper.trackViewOnClick(view);
            Object tag = view.getTag();
            // A row click logs its question id. Any other click, such as the see-more button, logs
            // the see-more event and passes null, so the presenter opens general help.
            if (tag instanceof CustomerServiceItem) {
                CustomerServiceEventTracker.Attrs attrs = new CustomerServiceEventTracker.Attrs();
                CustomerServiceItem item = (CustomerServiceItem) tag;
                CustomerServiceEventTracker.trackEvent("gp_odEndQA_list_ck", attrs.attr("question_id", item.getId()));
                presenter.onItemClicked(item);
            } else {
                CustomerServiceEventTracker.trackEvent("gp_odEndQAList_seeMore_ck", new CustomerServiceEventTracker.Attrs());
                presenter.onItemClicked(null);
            }
        }
    };
}
