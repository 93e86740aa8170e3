/*
 * Shows the order-ban card. The constructor picks a layout by UI mode and country, then caches the
 * title, content, tips and button text views. setOrderBanCardInfo fills these views from an
 * OrderBanCardInfo and shows the button only when both a detail URL and a label are present. A
 * button tap is tracked, opens the detail URL through the presenter given to setPresenter, and
 * sends an "account_suspended" card click event.
 */
package com.didi.component.unenablecity.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.unenablecity.AbsUnableCityPresenter;
import com.didi.component.unenablecity.IOrderBanView;
import com.didi.component.unenablecity.utils.HomeCardOmegaUtils;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.travel.psnger.model.response.OrderBanCardInfo;
import com.quavaro.R;

public class OrderBanView implements IOrderBanView {

    private TextView mTitle;
    private TextView mContent;
    private TextView mTips;
    private TextView mButton;

    private View mRootView;

    private AbsUnableCityPresenter mPresent;

    public OrderBanView(Activity activity, ViewGroup parent, BusinessContext businessContext) {
        String currentCountryIso = BusinessUtils.getCountryIsoCode(businessContext);
        // The Japan layout is used only when the home new UI is off and the country ISO code
        // equals "JP", ignoring case. For example, "jp" with the new UI on still gets the global
        // layout.
        if (!NewUISwitchUtils.isHomeNewUI() && "JP".equalsIgnoreCase(currentCountryIso)) {
            mRootView = ViewGroup.inflate(activity, R.layout.jp_new_home_destination_order_ban_card_view, parent);
        } else {
            mRootView = ViewGroup.inflate(activity, R.layout.global_new_home_destination_order_ban_card_view, parent);
        }
        // A lookup returns null if the chosen layout lacks that id, which is why
        // setOrderBanCardInfo checks each view before using it.
        mTitle = mRootView.findViewById(R.id.tv_ban_card_title);
        mContent = mRootView.findViewById(R.id.tv_ban_card_content);
        mTips = mRootView.findViewById(R.id.tv_ban_card_tips);
        mButton = mRootView.findViewById(R.id.tv_ban_card_btn);
    }

    @Override
    public void setPresenter(AbsUnableCityPresenter presenter) {
        mPresent = presenter;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setOrderBanCardInfo(final OrderBanCardInfo info) {
        if (mTitle != null)
            mTitle.setText(info.title);
        if (mContent != null)
            mContent.setText(info.content);
        if (mTips != null)
            mTips.setText(info.tips);
        // Both detailUrl and descLabel must be non-empty. If either is missing, the button's
        // visibility is left unchanged here, so it keeps whatever the layout declares.
        if (mButton != null && !TextUtils.isEmpty(info.detailUrl) && !TextUtils.isEmpty(info.descLabel)) {
            mButton.setVisibility(View.VISIBLE);
            mButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    // A tap that comes before setPresenter skips navigation but still sends the
                    // click event below.
                    if(mPresent != null)
                        mPresent.gotoWebPage(info.detailUrl);

                    HomeCardOmegaUtils.sendUnableCityCardCk("account_suspended");
                }
            });
            mButton.setText(info.descLabel);
        }

    }
}
