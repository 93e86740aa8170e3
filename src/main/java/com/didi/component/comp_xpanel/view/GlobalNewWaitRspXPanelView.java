/*
 * Builds the panel shown while waiting for a driver response. Its heights are chosen from
 * FormStore flags, and it overlays a thin Lottie loading strip. show() subscribes to a
 * height/scroll event and a cancel-order event. The first positive scroll value builds the strip
 * and attaches it. Later values reattach it if it was detached and copy the navigation layout's
 * alpha onto it. Cancel-order stops a running loading. hide() unsubscribes both listeners, stops
 * the loading and detaches the strip so the next show can add it again.
 */
package com.didi.component.comp_xpanel.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.animator.GlobalXPanelAnimatorWithAlphaImpl;
import com.didi.component.comp_xpanel.AbsGlobalXPanelView;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.loading.Loading;
import com.didi.global.loading.LoadingConfig;
import com.didi.global.loading.LoadingRenderType;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didichuxing.xpanel.channel.global.GlobalXPanelView;
import com.quavaro.R;

public class GlobalNewWaitRspXPanelView extends AbsGlobalXPanelView {

    /**
     * navView is state held by this one listener instance, which is created once per panel. Once
     * set, it stays set across every later hide and show.
     */
    private BaseEventPublisher.OnEventListener mOnScrollEventListener = new BaseEventPublisher.OnEventListener<Integer>() {

        View navView;

        @Override
        public void onEvent(String key, Integer value) {

            // navView acts as the "already built" flag, so later events only update the alpha or
            // reattach a strip that was detached on hide.
            if (navView == null) {
                // A null or non-positive value, such as 0, builds nothing. In that case the alpha
                // step below is skipped too, because navView is still null.
                if (value != null && value > 0) {
                    navView = getView().findViewById(R.id.oc_x_panel_navi_layout);
                    loadingFallbackView = new FrameLayout(mContext);
                    // The strip spans the full width, is 2 dp tall and has a 60 dp top margin. At
                    // density 2.0 that is 4 px tall and 120 px down.
                    FrameLayout.LayoutParams loadParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(mContext, 2));
                    loadParam.topMargin = UiUtils.dip2px(mContext, 60);
                    loadingFallbackView.setLayoutParams(loadParam);
                    showWaitRspLoading();
                }
            } else if (value != null && value > 0 && loadingFallbackView.getParent() == null) {
                showWaitRspLoading();
            }

            if (navView != null) {
                float alpha = navView.getAlpha();
                // The strip copies the navigation layout's alpha, but it is forced to 0 when that
                // alpha is below 0.05 or the layout is not VISIBLE. For example, 0.03 gives 0 and
                // 0.6 gives 0.6.
                loadingFallbackView.setAlpha(alpha < 0.05 || navView.getVisibility() != View.VISIBLE ? 0 : alpha);
            }

        }
    };


    private BaseEventPublisher.OnEventListener<Object> cancelOrderActionReceiver = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String key, Object param) {
            // The handler acts only on an attached strip. An unbuilt or detached strip has no
            // loading to stop.
            if (loadingFallbackView != null && loadingFallbackView.getParent() != null) {
                boolean flag = Loading.isShowing(loadingFallbackView);
                if (flag) {
                    Loading.hide(loadingFallbackView);
                }
            }
        }
    };

    /**
     * This field is created by the scroll listener on the first positive value and stays null
     * until then, which is why each use checks it.
     */
    private View loadingFallbackView;

    public GlobalNewWaitRspXPanelView(Context context) {
        super(context);
    }

    @Override
    protected void initXPanelView(Context context, GlobalXPanelView.XPanelConfig config) {
        config.enable_min_height = true;
        config.max_show_height = 0.5f;
        // Three height cases apply. Match-to-go raises the fraction to 0.75 with a 1 dp second
        // default height. A carpool line that is neither two-price nor not-match-discount gets a
        // 110 dp second default height. Every other case sets a 167 dp default height and keeps
        // the 0.5 fraction.
        if (FormStore.getInstance().isMatchToGo()) {
            config.max_show_height = 0.75f;
            config.second_default_height = UiUtils.dip2px(context, 1);
        } else if (isCarPoolLine() && !FormStore.getInstance().isTwoPriceBiz() && !FormStore.getInstance().isNotMatchDiscount()) {
            config.second_default_height = UiUtils.dip2px(context, 110);
        } else {
            config.default_show_height = UiUtils.dip2px(context, 167);
        }
        mXPanel = new GlobalXPanel(context, config);
        mXPanel.disableXPanelDownBtn();
        mPanelAnimator.initPrepare(mXPanel.getView());
    }


    private void showWaitRspLoading() {

        // The strip is added to the root only when it has no parent, because Android's addView
        // throws IllegalStateException for a view that already has one.
        if (loadingFallbackView != null && loadingFallbackView.getParent() == null) {
            ViewGroup rootView = (ViewGroup) getView();
            rootView.addView(loadingFallbackView);
        }
        LoadingConfig config = LoadingConfig.create().setRenderType(LoadingRenderType.LOTTIE).build();
        config.setLoadingGravity(Gravity.BOTTOM);
        Bundle bundle = new Bundle();
        // The bundle key tells the Lottie renderer which asset file to play.
        bundle.putString("Loading::Animation::Lottie::Asset::File::Name", "radiate_loading.json");
        config.setRenderParams(bundle);
        // Each call makes a new Loading bound to the strip, anchored at the bottom of the strip
        // per the gravity above.
        Loading.make(mContext, loadingFallbackView, config).show();
    }

    @Override
    protected void createXPanelAnimate() {
        // This supplies the alpha-aware animator as this panel's mPanelAnimator, so it is the
        // animator that initXPanelView prepares.
        mPanelAnimator = new GlobalXPanelAnimatorWithAlphaImpl();
    }


    @Override
    public void show() {
        super.show();
        // Both listeners are subscribed here and unsubscribed in hide(). They therefore receive
        // events only between a show and the matching hide.
        BaseEventPublisher.getPublisher().subscribe("event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        BaseEventPublisher.getPublisher().subscribe("event_request_action_cancel_order",cancelOrderActionReceiver);

    }

    @Override
    public void hide() {
        super.hide();
        BaseEventPublisher.getPublisher().unsubscribe("event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_request_action_cancel_order",cancelOrderActionReceiver);
        Loading.hide(loadingFallbackView);
        // Detaching the strip here means the first positive scroll event after the next show takes
        // the listener's reattach branch.
        if (loadingFallbackView != null && loadingFallbackView.getParent() != null) {

            ViewGroup v = ((ViewGroup) loadingFallbackView.getParent());
            v.removeView(loadingFallbackView);
        }
    }

    @Override
    public long getAnimateDuration() {
        return 720;
    }
}
