package com.didi.component.framework.template.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.util.UIUtils;
import com.didi.component.framework.template.common.CommonTemplateFragment;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The ride business's home page (1001), its entrance in the home screen: the map flow and the
 * order service without views, and over the map the home cards above the where-to card, with the
 * re-centre button and the open-ride entrance beside them and the new passenger's coupon over
 * them. The home keeps the home screen's title bar with the business tabs.
 */
@ServiceProvider(value = Fragment.class, alias = "ride")
public class HomeTemplateFragment extends CommonTemplateFragment {

    @Override
    protected void initComponents(RelativeLayout container) {
        setBackVisible(false);
        // The ride's pages opened from outside the home screen (the fence page) run in its context.
        FormStore.getInstance().setBusinessContext(getBusinessContext());
        // The map flow opens the suggestion page asked from outside the page (the fence page) in the
        // home's container, under an id of its own: the suggestion page (2002) opened over the home
        // finds its container by the layout's id in the activity.
        mSugPageContainer.setId(View.generateViewId());
        Bundle mapArgs = new Bundle();
        mapArgs.putInt("containerId", mSugPageContainer.getId());
        inflateViewlessComponents("service");
        inflateViewlessComponent("map_flow", mapArgs);

        // The cards stack from the bottom up: the where-to card last, at the bottom.
        LinearLayout cards = new LinearLayout(container.getContext());
        cards.setId(View.generateViewId());
        cards.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams cardsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(cards, cardsParams);
        for (String type : new String[]{"evaluate_entrance", "red_packet", "home_destination"}) {
            inflateComponent(type, cards, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        RelativeLayout.LayoutParams resetParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        resetParams.bottomMargin = UIUtils.dip2pxInt(getContext(), 8);
        resetParams.rightMargin = UIUtils.dip2pxInt(getContext(), 8);
        resetParams.addRule(RelativeLayout.ABOVE, cards.getId());
        resetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inflateComponent("reset_location", container, resetParams);
        // The open-ride entrance beside it on the left; its driver confirmed, it opens the
        // suggestion page from the home.
        RelativeLayout.LayoutParams openRideParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        openRideParams.bottomMargin = UIUtils.dip2pxInt(getContext(), 8);
        openRideParams.leftMargin = UIUtils.dip2pxInt(getContext(), 8);
        openRideParams.addRule(RelativeLayout.ABOVE, cards.getId());
        openRideParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        inflateComponent("open_ride", container, openRideParams);
        // The new passenger's coupon covers the home when the where-to card's request says so.
        inflateComponent("newbee_coupon", container, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        GlobalOmegaUtils.putGlobal("g_PageId", "home");
        // The common page hides the title bar; the home shows it with the business tabs.
        if (getBusinessContext() != null) {
            getBusinessContext().restoreTitleBar();
            getBusinessContext().showBizBar();
        }
    }

    @Override
    protected int currentPageId() {
        return 1001;
    }
}
