/*
 * Presenter for a common page template that turns bus events into calls on its view and keeps the
 * business id and combo type on forwarded navigation. The constructor reads both values from the
 * arguments. onAdd runs the parent's setup and then subscribes the listeners, and onRemove
 * unsubscribes the same instances. Three listener fields decide what the view does by looking at
 * the event key.
 */
package com.didiglobal.vamos.template.common;

import android.os.Bundle;

import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.app.BusinessContext;
import com.didiglobal.oasis.common.component.ComponentWrap;

public class CommonTemplatePresenter<V extends ICommonTemplateView> extends XPanelLoadingPresenterGroup<V> implements
        IGlobalPresenter {

    private BusinessContext mBizContext;
    /**
     * A Bundle returns 0 for a missing key, so a value of 0 here means forward() adds nothing to
     * the params.
     */
    private int mBizId;
    private int mComboType;

    public CommonTemplatePresenter(BusinessContext businessContext, Bundle arguments) {
        super(businessContext.getContext(), arguments);
        mBizContext = businessContext;
        mBizId = arguments.getInt("extra_base_current_bid");
        mComboType = arguments.getInt("extra_current_combotype");
    }

    @Override
    protected void onAdd(Bundle arguments) {
        // The parent's onAdd runs before any subscription, so the loading wrapper is attached
        // before events can reach the view.
        super.onAdd(arguments);
        registerListener();
        initAction(arguments);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Each unsubscribe must pass the same listener instance that was subscribed, or the
        // listener stays registered after removal.
        unregisterListener();
    }

    @Override
    public void onPaddingTopChanged(int paddingTop) {
        // Republishes the padding as a boxed Integer so that bus subscribers receive it as an
        // event payload.
        doPublish("vas_event_location_padding_top", Integer.valueOf(paddingTop));
    }

    protected void registerListener() {
        subscribe("vas_event_show_popup_component", mPopupComponentShowListener);
        subscribe("vas_event_hide_popup_component", mPopupComponentHideListener);
        // One shared listener handles nine keys and picks the view call by comparing the key it
        // receives.
        subscribe("vas_event_show_sug_page_container", mEventListener);
        subscribe("vas_event_hide_sug_page_container", mEventListener);
        subscribe("vas_event_show_loading_on_titlebar_in_home", mEventListener);
        subscribe("vas_event_hide_loading_on_titlebar_in_home", mEventListener);
        subscribe("vas_event_before_goto_waitrsp_animation", mEventListener);
        subscribe("vas_event_before_out_waitrsp_animation", mEventListener);
        subscribe("vas_event_before_out_waitrsp_animation_due_cancel", mEventListener);
        subscribe("vas_event_evaluate_closed", mEventListener);
        subscribe("vas_event_evaluate_submit_success", mEventListener);
    }

    protected void unregisterListener() {
        unsubscribe("vas_event_show_popup_component", mPopupComponentShowListener);
        unsubscribe("vas_event_hide_popup_component", mPopupComponentHideListener);
        unsubscribe("vas_event_show_sug_page_container", mEventListener);
        unsubscribe("vas_event_hide_sug_page_container", mEventListener);
        unsubscribe("vas_event_show_loading_on_titlebar_in_home", mEventListener);
        unsubscribe("vas_event_hide_loading_on_titlebar_in_home", mEventListener);
        unsubscribe("vas_event_before_goto_waitrsp_animation", mEventListener);
        unsubscribe("vas_event_before_out_waitrsp_animation", mEventListener);
        unsubscribe("vas_event_before_out_waitrsp_animation_due_cancel", mEventListener);
        unsubscribe("vas_event_evaluate_closed", mEventListener);
        unsubscribe("vas_event_evaluate_submit_success", mEventListener);
    }

    private void initAction(Bundle arguments) {
    }

    @Override
    protected void forward(int requestCode, Bundle params) {
        // Only a positive bid is copied. For example, with mBizId 0 the params go to the parent
        // unchanged.
        if (mBizId > 0) {
            params.putInt("extra_base_current_bid", mBizId);
            params.putInt("extra_current_combotype", mComboType);
        }
        super.forward(requestCode, params);
    }

    public void onBackViewClicked() {
        // dispatchBackPressed returning true means a child handled the top-left back. Otherwise
        // the presenter goes back by itself.
        if (!dispatchBackPressed(IPresenter.BackType.TopLeft)) {
            goBack();
        }
    }

    protected BaseEventPublisher.OnEventListener<ComponentWrap> mPopupComponentShowListener = new BaseEventPublisher.OnEventListener<ComponentWrap>() {
        @Override
        public void onEvent(String key, ComponentWrap componentWrap) {
            // Checks the key again even though this listener is subscribed to only one key.
            if ("vas_event_show_popup_component".equals(key)) {
                mView.showPopupComponent(componentWrap);
            }
        }
    };


    protected BaseEventPublisher.OnEventListener<String> mPopupComponentHideListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String componentName) {
            if ("vas_event_hide_popup_component".equals(key)) {
                mView.hidePopupComponent(componentName);
            }
        }
    };

    /**
     * Events that carry no payload, dispatched by key through an if/else chain. A key with no
     * match is ignored.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            // 显示index-sug
            if ("vas_event_show_sug_page_container".equals(key)) {
                mView.showSugPageContainer();
            }
            // 隐藏index-sug
            else if ("vas_event_hide_sug_page_container".equals(key)) {
                mView.hideSugPageContainer();
            }
            else if ("vas_event_show_loading_on_titlebar_in_home".equals(key)) {
                mView.showLoadingOnTitleBar();
            } else if ("vas_event_hide_loading_on_titlebar_in_home".equals(key)) {
                mView.hideLoading();
            } else if ("vas_event_before_goto_waitrsp_animation".equals(key)) {
                mView.beforeOutAnimation();
            } else if ("vas_event_before_out_waitrsp_animation".equals(key)
                    || "vas_event_before_out_waitrsp_animation_due_cancel".equals(key)) {
                mView.beforeOutAnimation();
            }
            else if ("vas_event_evaluate_closed".equals(key)
                    || "vas_event_evaluate_submit_success".equals(key)) {
                // Closing or submitting an evaluation hides the popup registered under the name
                // "vas_evaluate".
                mView.hidePopupComponent("vas_evaluate");
            }
        }
    };
}
