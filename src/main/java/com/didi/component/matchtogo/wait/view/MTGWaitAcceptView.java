/*
 * Renders the match-to-go wait-accept card. The constructor inflates the layout once and caches
 * its text, icon and container views in fields. setWaitAccept then copies a WaitAcceptModel into
 * them: plain text, one highlighted line, and three images that Glide loads asynchronously. A null
 * model is logged and leaves the card as it was. The presenter is only stored here, and the view
 * does nothing until setWaitAccept is called.
 */
package com.didi.component.matchtogo.wait.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.common.widget.CircleImageView;
import com.didi.component.matchtogo.wait.AbsMTGWaitAcceptPresenter;
import com.didi.component.matchtogo.wait.model.WaitAcceptModel;
import com.didi.sdk.apm.SystemUtils;
import com.quavaro.R;

public class MTGWaitAcceptView implements IMTGWaitAcceptView {
    private View mView;

    private CircleImageView mainIcon;
    private ImageView subIcon;

    private TextView title;
    private TextView mainContent;
    private TextView subContent;

    private TextView subTitle;

    private LinearLayout ll;

    private Context mContext;
    private long matchTime;
    private AbsMTGWaitAcceptPresenter mPresenter;

    public MTGWaitAcceptView(Activity context, ViewGroup content) {
        mContext = context;
        // Passing the parent with attachToRoot false keeps the parent's layout params but does not
        // attach the view, so whoever calls getView() must add it to the hierarchy.
        mView = LayoutInflater.from(context).inflate(R.layout.match_to_go_wait_accept_layout, content, false);
        title = mView.findViewById(R.id.tv_title);
        subTitle = mView.findViewById(R.id.tv_sub_title);
        mainContent = mView.findViewById(R.id.tv_main_content);
        subContent = mView.findViewById(R.id.tv_sub_content);

        mainIcon = mView.findViewById(R.id.iv_main_icon);
        subIcon = mView.findViewById(R.id.iv_sub_icon);

        // Container whose background is replaced by the remote background image once that image
        // loads.
        ll = mView.findViewById(R.id.ll_pickup_window);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(AbsMTGWaitAcceptPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setWaitAccept(WaitAcceptModel acceptModel) {

        // A null model leaves every widget showing whatever it showed before, because the method
        // returns before any setText call.
        if (acceptModel == null) {
            SystemUtils.log(Log.ERROR, "mtg", "wait accept data is null", null, "com.didi.component.matchtogo.wait.view.MTGWaitAcceptView", 68);

            return;
        }
        title.setText(acceptModel.title);
        // The subtitle takes up no space unless the model provides one, so an empty or null
        // sub_title collapses the row instead of leaving a blank line.
        if (!TextUtils.isEmpty(acceptModel.sub_title)) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(acceptModel.sub_title);
        } else {
            subTitle.setVisibility(View.GONE);
        }
        mainContent.setText(acceptModel.main_content);
        // Only sub_content goes through HighlightUtil, with black as the colour argument; the
        // other texts are set unchanged.
        subContent.setText(HighlightUtil.highlight(acceptModel.sub_content, Color.BLACK, true));

        // The main icon shows the default avatar while loading and again on failure, so it is
        // never blank; the sub icon has only the error fallback.
        Glide.with(mContext)
                .asBitmap()
                .load(acceptModel.main_icon_url)
                .placeholder(R.drawable.global_driver_car_default_avatar)
                .error(R.drawable.global_driver_car_default_avatar)
                .into(mainIcon);

        Glide.with(mContext)
                .asBitmap()
                .load(acceptModel.sub_icon_url)
                .error(R.drawable.global_driver_car_default_avatar)
                .into(subIcon);

        // The background is loaded into a custom target rather than an ImageView because it must
        // become the LinearLayout's background drawable.
        Glide.with(mContext)
                .load(acceptModel.background_icon_url)
                .error(R.drawable.mtg_wait_accept_pickupwindow_bg)
                .into(new CustomTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (ll != null) {
                            // getCurrent() gives the drawable's current frame, which becomes the
                            // container background.
                            ll.setBackground(resource.getCurrent());
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

        matchTime = acceptModel.call_match_on_trip_time;

    }

    @Override
    public void updateWaitTiem(int minutes) {
    }
}
