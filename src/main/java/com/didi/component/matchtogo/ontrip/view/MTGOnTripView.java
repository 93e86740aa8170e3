/*
 * Builds the on-trip match card from the wait-accept card's layout and fills it from a
 * MatchOnTripModel. The constructor inflates the layout without attaching it to the container and
 * hides the sub-title, so the host has to add getView itself. setOnTripMode then writes the texts,
 * highlights the sub content and loads both icons with Glide, falling back to the default car
 * avatar when a load fails.
 */
package com.didi.component.matchtogo.ontrip.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.matchtogo.ontrip.AbsMTGOnTripPresenter;
import com.didi.component.matchtogo.ontrip.model.MatchOnTripModel;
import com.quavaro.R;

/**
 * The match-to-go card on the trip: a car already going the passenger's way was found. It shows
 * the server's texts and icons in the wait-accept card's layout.
 */
public class MTGOnTripView implements IMTGOnTripView {

    private final Activity mContext;
    private final View mView;
    private final TextView mTitle;
    private final TextView mMainContent;
    private final TextView mSubContent;
    private final ImageView mMainIcon;
    private final ImageView mSubIcon;
    private AbsMTGOnTripPresenter mPresenter;
    private long mMatchTime;

    public MTGOnTripView(Activity context, ViewGroup container) {
        mContext = context;
        // Passing false keeps the card out of the container, which only supplies layout
        // parameters.
        mView = LayoutInflater.from(context).inflate(R.layout.match_to_go_wait_accept_layout, container, false);
        mTitle = mView.findViewById(R.id.tv_title);
        // This card has no sub-title, so that slot is removed from the layout instead of showing
        // empty.
        mView.findViewById(R.id.tv_sub_title).setVisibility(View.GONE);
        mMainContent = mView.findViewById(R.id.tv_main_content);
        mSubContent = mView.findViewById(R.id.tv_sub_content);
        mMainIcon = mView.findViewById(R.id.iv_main_icon);
        mSubIcon = mView.findViewById(R.id.iv_sub_icon);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(AbsMTGOnTripPresenter presenter) {
        mPresenter = presenter;
    }

    /** Fills the card; matchTime is when the match was found (ms). */
    @Override
    public void setOnTripMode(MatchOnTripModel model, long matchTime) {
        // A null model leaves both the card and mMatchTime unchanged.
        if (model == null) {
            return;
        }
        mMatchTime = matchTime;
        // The title line shows the model's button text.
        mTitle.setText(model.button_content);
        mMainContent.setText(model.main_content);
        // The sub content passes through HighlightUtil, which marks parts of it in black according
        // to that helper's rule.
        mSubContent.setText(HighlightUtil.highlight(model.sub_content, Color.BLACK, true));
        // Each icon request is tied to the activity, so Glide follows the activity's lifecycle; a
        // failed load shows the default car avatar.
        Glide.with(mContext).load(model.main_icon_url).error(R.drawable.global_driver_car_default_avatar).into(mMainIcon);
        Glide.with(mContext).load(model.sub_icon_url).error(R.drawable.global_driver_car_default_avatar).into(mSubIcon);
    }

    @Override
    public void updateWaitTiem(int waitTime) {
    }
}
