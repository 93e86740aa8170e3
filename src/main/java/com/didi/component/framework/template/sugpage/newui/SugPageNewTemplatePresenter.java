/*
 * Turns event-bus keys into calls on the sug page view, such as showing or hiding popups, toggling
 * the sug container or title-bar loading, and running pre-animation hooks. It also handles
 * returning to the root page, either after the card's slide-out animation for the close event or
 * when a top-left back press is not consumed. Listeners are subscribed in onAdd and unsubscribed
 * in onRemove with identical key and listener pairs, so the two lists must change together.
 */
package com.didi.component.framework.template.sugpage.newui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.base.XPanelLoadingPresenterGroup;
import com.didi.component.framework.base.constructor.interfaces.presenter.IGlobalPresenter;
import com.didi.sdk.app.BusinessContext;

public class SugPageNewTemplatePresenter extends XPanelLoadingPresenterGroup<ISugPageNewTemplateView> implements IGlobalPresenter {
    private int mBizId;
    private int mComboType;
    /**
     * Only reacts to the show key, even though it is subscribed to that key alone.
     */
    private BaseEventPublisher.OnEventListener<ComponentWrap> mPopupComponentShowListener = new BaseEventPublisher.OnEventListener<ComponentWrap>() {
        public void onEvent(String key, ComponentWrap compWrap) {
            if ("event_show_popup_component".equals(key)) {
                mView.showPopupComponent(compWrap);
            }

        }
    };

    private boolean isBackAnimating;

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> backHomeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
            // Ignores repeated close events while the slide-out runs, so goBackRoot is reached
            // once per animation.
            if (isBackAnimating) {
                return;
            }

            // The view's hideAnimation supplies the animator; the cast relies on it building an
            // ObjectAnimator.
            ObjectAnimator animator = (ObjectAnimator) mView.hideAnimation();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isBackAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Navigation happens only after the card has fully left the screen; the flag
                    // is cleared afterwards.
                    backHome();
                    isBackAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animator.start();

        }
    };
    private BaseEventPublisher.OnEventListener<String> mPopupComponentHideListener = new BaseEventPublisher.OnEventListener<String>() {
        public void onEvent(String key, String compType) {
            if ("event_hide_popup_component".equals(key)) {
                mView.hidePopupComponent(compType);
            }

        }
    };
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            // One listener serves several keys, and each key maps to a single view call.
            if ("event_show_sug_page_container".equals(key)) {
                mView.showSugPageContainer();
            } else if ("event_hide_sug_page_container".equals(key)) {
                mView.hideSugPageContainer();
            } else if ("event_show_loading_on_titlebar_in_home".equals(key)) {
                mView.showLoadingOnTitleBar();
            } else if ("event_hide_loading_on_titlebar_in_home".equals(key)) {
                mView.hideLoading();
            } else if ("event_before_goto_waitrsp_animation".equals(key)) {
                mView.beforeOutAnimation();
            } else if ("event_before_out_waitrsp_animation".equals(key) || "event_before_out_waitrsp_animation_due_cancel".equals(key)) {
                mView.beforeOutAnimation();
            } else if ("evaluate_closed".equals(key) || "evaluate_submit_success".equals(key)) {
                mView.hidePopupComponent("evaluate");
            }

        }
    };

    public SugPageNewTemplatePresenter(BusinessContext businessContext, Bundle arguments) {
        super(businessContext.getContext(), arguments);
        // Arguments must be non-null here. Missing keys read as 0, which later makes forward skip
        // adding them.
        mBizId = arguments.getInt("extra_base_current_bid");
        mComboType = arguments.getInt("extra_current_combotype");
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Listeners are registered before initAction so the page is already wired to the bus when
        // the first popup is shown.
        registerListener();
        initAction(bundle);
    }

    private void initAction(Bundle bundle) {
        int endFirstView = bundle.getInt("extra_end_service_first_view", 0);
        // Only the value 2 opens a payment popup on entry; the missing-key default is 0, which
        // does nothing.
        if (endFirstView == 2) {
            mView.showPopupComponent(new ComponentWrap("payment", bundle));
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
    }

    @Override
    public void onPaddingTopChanged(int paddingTop) {
        // Rebroadcasts padding changes on the bus for components that position map content.
        doPublish("event_location_padding_top", paddingTop);
    }

    protected void registerListener() {
        subscribe("event_show_popup_component", mPopupComponentShowListener);
        subscribe("event_hide_popup_component", mPopupComponentHideListener);
        subscribe("event_show_sug_page_container", mEventListener);
        subscribe("event_hide_sug_page_container", mEventListener);
        subscribe("event_show_loading_on_titlebar_in_home", mEventListener);
        subscribe("event_hide_loading_on_titlebar_in_home", mEventListener);
        subscribe("event_before_goto_waitrsp_animation", mEventListener);
        subscribe("event_before_out_waitrsp_animation", mEventListener);
        subscribe("event_before_out_waitrsp_animation_due_cancel", mEventListener);
        subscribe("evaluate_closed", mEventListener);
        subscribe("evaluate_submit_success", mEventListener);
        subscribe("event_new_sug_close_with_animation", backHomeListener);
    }

    protected void unregisterListener() {
        unsubscribe("event_show_popup_component", mPopupComponentShowListener);
        unsubscribe("event_hide_popup_component", mPopupComponentHideListener);
        unsubscribe("event_show_sug_page_container", mEventListener);
        unsubscribe("event_hide_sug_page_container", mEventListener);
        unsubscribe("event_show_loading_on_titlebar_in_home", mEventListener);
        unsubscribe("event_hide_loading_on_titlebar_in_home", mEventListener);
        unsubscribe("event_before_goto_waitrsp_animation", mEventListener);
        unsubscribe("event_before_out_waitrsp_animation", mEventListener);
        unsubscribe("event_before_out_waitrsp_animation_due_cancel", mEventListener);
        unsubscribe("evaluate_closed", mEventListener);
        unsubscribe("evaluate_submit_success", mEventListener);
        unsubscribe("event_new_sug_close_with_animation", backHomeListener);
    }

    @Override
    protected void forward(int id, Bundle bundle) {
        // Carries the business id and combo type into the next page only when a positive business
        // id was received.
        if (mBizId > 0) {
            bundle.putInt("extra_base_current_bid", mBizId);
            bundle.putInt("extra_current_combotype", mComboType);
        }

        super.forward(id, bundle);
    }

    private void backHome() {
        Bundle bundle = new Bundle();
        // Hands the address stored in FormStore to the root page under the key it expects.
        bundle.putSerializable("home_map_user_start_address", FormStore.getInstance().getSugToHomeAddress());
        goBackRoot(bundle);
    }

    public void onBackViewClicked() {
        // Child presenters get the first chance to consume the top-left back press; only if none
        // does, the page returns to the root.
        if (!dispatchBackPressed(IPresenter.BackType.TopLeft)) {
            backHome();
        }
    }

}
