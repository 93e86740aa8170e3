/*
 * Builds the demo card in one of two modes chosen by the page ID. In test mode it shows a column
 * of buttons: two fixed ones wired back to the presenter, plus one for each ICardDemoService
 * loaded at runtime. In normal mode it shows an icon and a text that refreshCard updates from
 * CardTestEvent data. Clicks on the fixed buttons are tracked and forwarded to the presenter by
 * id.
 */
package com.didiglobal.vamos.comp.carddemo.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.oasis.utils.TextUtil;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didiglobal.oasis.business.event.CardTestEvent;
import com.didiglobal.vamos.comp.carddemo.ICardDemoService;
import com.didiglobal.vamos.comp.carddemo.presenter.AbsCardDemoPresenter;
import com.didiglobal.vamos.comp.carddemo.presenter.CardDemoPresenter;
import com.quavaro.R;

public class CardDemoView implements View.OnClickListener, ICardDemoView {
    private View mRootView;
    private Context mContext;
    private CardDemoPresenter mPresenter;
    private LinearLayout mTestEntranceView;
    private View mNormalView;
    private ImageView mImageView;
    private TextView mTvContent;

    public CardDemoView(Context context, int pageID) {
        mContext = context;
        initView(pageID);
    }

    private void initView(int pageID) {
        mRootView = LayoutInflater.from(mContext).inflate(
                R.layout.oas_card_demo_view_layout, null);
        mTestEntranceView = (LinearLayout)mRootView.findViewById(R.id.oc_test_entrance);
        mNormalView = mRootView.findViewById(R.id.oas_normal_view);
        // Only pageID 10001 opens the test entrance; any other value gets the normal view.
        if (pageID == 10001) {
            showTestEntrance();
        } else {
            showNormalView();
        }
    }

    @Override
    public void showTestEntrance() {
        mTestEntranceView.setVisibility(View.VISIBLE);
        mNormalView.setVisibility(View.GONE);
        // Only these two fixed buttons route to this view's onClick, while each service button
        // uses its own listener.
        mRootView.findViewById(R.id.demo_btn_jump2onservice).setOnClickListener(this);
        mRootView.findViewById(R.id.demo_btn_jump2endservice).setOnClickListener(this);

        // 为每个测试服务添加一个入口按钮
        Iterable<ICardDemoService> serviceIterable = ServiceLoader.load(ICardDemoService.class);
        ICardDemoService service = null;
        for (ICardDemoService cardDemoService: serviceIterable) {
            service = cardDemoService;
            // Each call appends one full-width button per service, so a second call to
            // showTestEntrance adds the set again.
            Button button = new Button(mTestEntranceView.getContext());
            button.setText(service.getName());
            button.setOnClickListener(service.getEventListener());
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTestEntranceView.addView(button, buttonParams);
        }
    }

    @Override
    public void showNormalView() {
        mTestEntranceView.setVisibility(View.GONE);
        mNormalView.setVisibility(View.VISIBLE);
        // mImageView and mTvContent are looked up only here, so in test mode they stay null.
        mImageView = (ImageView)mRootView.findViewById(R.id.oas_home_icon);
        mTvContent = (TextView) mRootView.findViewById(R.id.oas_content);
        Glide.with(mContext).load((Uri) null).into(mImageView);

    }

    @Override
    public void refreshCard(CardTestEvent event) {
        // The visibility check also keeps refreshCard away from mTvContent and mImageView, which
        // are set only in normal mode.
        if (event == null || mNormalView.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty field leaves the current text or icon unchanged, so an event can update one
        // without the other.
        if (!TextUtil.isEmpty(event.content)) {
            mTvContent.setText(event.content);
        }
        if (!TextUtil.isEmpty(event.iconUrl)) {
            Glide.with(mContext).load(Uri.parse(event.iconUrl)).into(mImageView);
        }
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);

        mPresenter.onClick(v.getId());

    }
    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsCardDemoPresenter presenter) {
        // The cast requires a CardDemoPresenter, and any other AbsCardDemoPresenter subclass
        // throws ClassCastException here.
        mPresenter = (CardDemoPresenter) presenter;
    }

}
