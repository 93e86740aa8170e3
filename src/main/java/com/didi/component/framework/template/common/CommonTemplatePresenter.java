/*
 * Routes component events to the page view through three listener fields: popup show and hide go
 * to the popup area, and one shared listener maps each key in PAGE_EVENTS to a view call. All
 * subscriptions are made in onAdd and undone in onRemove with the same listener instances. The
 * popup pair is also dropped in onLeaveHome and taken again in onBackHome, so while another page
 * is in front only popup routing pauses. The business id and combo type read at construction are
 * stamped onto the params of every forward call.
 */
package com.didi.component.framework.template.common;

import android.os.Bundle;

import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.base.XPanelLoadingPresenterGroup;
import com.didi.component.framework.base.constructor.interfaces.presenter.IGlobalPresenter;
import com.didi.sdk.app.BusinessContext;

/**
 * Presenter of the ride product's common page: turns the page events of its components into calls
 * on the page (popups, the suggestion container, loading, exit animation) and keeps the business
 * id and combo type on the pages it forwards to.
 */
public class CommonTemplatePresenter extends XPanelLoadingPresenterGroup<ICommonTemplateView> implements IGlobalPresenter {

    protected final BusinessContext mBizContext;
    private final int mBizId;
    private final int mComboType;

    public CommonTemplatePresenter(BusinessContext businessContext, Bundle arguments) {
        super(businessContext.getContext(), arguments);
        mBizContext = businessContext;
        // Both values fall to 0 when arguments are null or lack the key, since Bundle.getInt
        // returns 0 then; a bid of 0 turns off the stamping in forward.
        mBizId = arguments == null ? 0 : arguments.getInt("extra_base_current_bid");
        mComboType = arguments == null ? 0 : arguments.getInt("extra_current_combotype");
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        subscribe("event_show_popup_component", mPopupShowListener);
        subscribe("event_hide_popup_component", mPopupHideListener);
        // The same array drives the unsubscribe loop in onRemove, so a key added here is released
        // there too.
        for (String key : PAGE_EVENTS) {
            subscribe(key, mEventListener);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_show_popup_component", mPopupShowListener);
        unsubscribe("event_hide_popup_component", mPopupHideListener);
        for (String key : PAGE_EVENTS) {
            unsubscribe(key, mEventListener);
        }
    }

    /** The home left for another page: that page's own popup takes the popup events. */
    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        unsubscribe("event_show_popup_component", mPopupShowListener);
        unsubscribe("event_hide_popup_component", mPopupHideListener);
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        subscribe("event_show_popup_component", mPopupShowListener);
        subscribe("event_hide_popup_component", mPopupHideListener);
    }

    @Override
    public void onPaddingTopChanged(int paddingTop) {
        // Republishes the new top padding as an event for components to react to; the presenter
        // keeps no copy.
        doPublish("event_location_padding_top", paddingTop);
    }

    @Override
    protected void forward(int pageId, Bundle params, com.didi.component.core.Animations animations) {
        // A null bundle is replaced so the ids can be put below; a caller's bundle is changed in
        // place.
        if (params == null) {
            params = new Bundle();
        }
        // Only a positive bid is stamped, and it overwrites any bid or combo type the caller set;
        // bid 0 from missing arguments forwards params unchanged.
        if (mBizId > 0) {
            params.putInt("extra_base_current_bid", mBizId);
            params.putInt("extra_current_combotype", mComboType);
        }
        super.forward(pageId, params, animations);
    }

    /** The page's back button: the components may take it, else the page closes. */
    public void onBackViewClicked() {
        // True means a component consumed the press, and only then does goBack not run.
        if (!dispatchBackPressed(IPresenter.BackType.TopLeft)) {
            goBack();
        }
    }

    private static final String[] PAGE_EVENTS = {
            "event_show_sug_page_container", "event_hide_sug_page_container",
            "event_show_loading_on_titlebar_in_home", "event_hide_loading_on_titlebar_in_home",
            "event_before_goto_waitrsp_animation", "event_before_out_waitrsp_animation",
            "event_before_out_waitrsp_animation_due_cancel"};

    private final BaseEventPublisher.OnEventListener<ComponentWrap> mPopupShowListener = new BaseEventPublisher.OnEventListener<ComponentWrap>() {
        @Override
        public void onEvent(String key, ComponentWrap wrap) {
            if (mView != null) {
                mView.showPopupComponent(wrap);
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<String> mPopupHideListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String type) {
            if (mView != null) {
                mView.hidePopupComponent(type);
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<Object> mEventListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String key, Object event) {
            // Events that arrive with no view attached are dropped, not queued.
            if (mView == null) {
                return;
            }
            if ("event_show_sug_page_container".equals(key)) {
                mView.showSugPageContainer();
            } else if ("event_hide_sug_page_container".equals(key)) {
                mView.hideSugPageContainer();
            } else if ("event_show_loading_on_titlebar_in_home".equals(key)) {
                mView.showLoadingOnTitleBar();
            } else if ("event_hide_loading_on_titlebar_in_home".equals(key)) {
                mView.hideLoading();
            } else {
                // Reached by the three waitrsp animation keys, which all run the same exit
                // animation; a key added to PAGE_EVENTS without its own branch would also land
                // here.
                mView.beforeOutAnimation();
            }
        }
    };
}
