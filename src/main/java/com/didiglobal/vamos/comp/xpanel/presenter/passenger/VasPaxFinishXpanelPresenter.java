/*
 * Drives the passenger end-of-trip XPanel, which takes one of two layouts depending on the
 * bundle's from_cancel flag. onAdd reads that flag, loads the matching card set, sets the
 * half-card height and navigation text, commits, loads agent data, and subscribes six event
 * listeners that onRemove unsubscribes. The listeners react to payment, evaluation and
 * customer-service events by resizing the half card, toggling the evaluation-entrance or
 * customer-service card, and committing again. The mShow flag decides whether a page resume shows
 * or hides the view.
 */
package com.didiglobal.vamos.comp.xpanel.presenter.passenger;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelPresenter;
import com.didiglobal.vamos.comp.xpanel.view.passenger.VasPaxFinishXPanelView;
import com.quavaro.R;

import java.util.HashMap;

public class VasPaxFinishXpanelPresenter extends AbsVasXPanelPresenter<VasPaxFinishXPanelView> {

    /**
     * Half-card height in dp passed to dip2px; onAdd, the pay-success listener and the delayed
     * evaluate-success reset all use it, so they return the panel to the same height.
     */
    private static final float sDefaultViewHight = 184;

    /**
     * Read on each page resume to pick show or hide; the pay-close listener sets it to true when
     * it is false.
     */
    private boolean mShow = true;

    private boolean mIsFromCancelScene = false;

    public VasPaxFinishXpanelPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Must be read before loadDefaultCards, since getDefaultCards, getBusinessScene and
        // getDimension all branch on this flag; a missing key gives false, which selects the
        // normal end scene.
        mIsFromCancelScene = bundle.getBoolean("from_cancel");
        loadDefaultCards(bundle);

        mView.resetHalfCardHeight(OasUIUtil.dip2px(mContext, sDefaultViewHight));
        mView.setNavigationText(ResourcesHelper.getString(mContext, R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Passenger_tzrE));
        commit();

        // 加载Agent
        loadAgentData();

        // Each subscribe here is matched in onRemove by an unsubscribe with the same key and
        // listener instance, so keep both lists in step when adding an event.
        subscribe("vas_event_hide_popup_component", mOnPayCloseListener);
        subscribe("customer_service_loaded", customerListener);

        subscribe("vas_event_category_pay", mPaySuccessListener);
        subscribe("vas_event_end_service_show_pay_action", mShowPayActionListener);

        subscribe("vas_event_category_evaluate", mEvaluateEntranceShowListener);
        subscribe("vas_event_evaluate_submit_success", mEvaluateSuccessListener);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (mShow) {
            mView.show();
        } else {
            mView.hide();
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        unsubscribe("vas_event_hide_popup_component", mOnPayCloseListener);
        unsubscribe("customer_service_loaded", customerListener);

        unsubscribe("vas_event_category_pay", mPaySuccessListener);
        unsubscribe("vas_event_end_service_show_pay_action", mShowPayActionListener);

        unsubscribe("vas_event_category_evaluate", mEvaluateEntranceShowListener);
        unsubscribe("vas_event_evaluate_submit_success", mEvaluateSuccessListener);
    }

    @Override
    public String getBusinessScene() {
        // Until onAdd sets the flag it is false, so this returns vasPaxEnd; getDimension follows
        // the same rule.
        return mIsFromCancelScene ? "vasPasCancelEnd" : "vasPaxEnd";
    }

    @Override
    public String getDimension() {
        return mIsFromCancelScene ? "vasPasCancelEnd" : "vasPaxEnd";
    }

    @Override
    protected String[] getDefaultCards() {
        // Both sets share the customer service, info and travel group cards; only the first card
        // differs, the cancel card versus the evaluation entrance.
        if (mIsFromCancelScene) {
            return new String[]{"vas_cancel_card", "vas_customer_service", "vas_info_card", "vas_travel_group_info"};
        } else {
            return new String[]{"vas_evaluate_entrance", "vas_customer_service", "vas_info_card", "vas_travel_group_info"};
        }
    }

    @Override
    public HashMap<String, Object> getCustomRequestParams() {
        // The map carries oid only when an order exists and its oid is non-empty; otherwise an
        // empty map is returned.
        HashMap<String, Object> params = new HashMap<>();

        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order != null && !TextUtils.isEmpty(order.oid)) {
            params.put("oid", order.oid);
        }

        return params;
    }

    private BaseEventPublisher.OnEventListener<String> mOnPayCloseListener =
            new BaseEventPublisher.OnEventListener<String>() {
                @Override
                public void onEvent(String key, String sender) {
                    // Acts only when the sender is vas_payment and the view is flagged hidden, so
                    // repeated events do not call show again.
                    if ("vas_payment".equals(sender)) {
                        if (!mShow) {
                            mShow = true;
                            mView.show();
                        }
                    }
                }
            };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEvaluateSuccessListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent o) {

            // The reset runs one second after the event, so mView is checked when the runnable
            // runs rather than when the event arrives.
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (mView != null) {
                        mView.resetHalfCardHeight(OasUIUtil.dip2px(mContext, sDefaultViewHight));
                        commit();
                    }

                }
            }, 1000);
        }
    };

    private BaseEventPublisher.OnEventListener<String> mEvaluateEntranceShowListener =
            new BaseEventPublisher.OnEventListener<String>() {
                @Override
                public void onEvent(String key, String sender) {
                    // Only the evaluate_entrance_show sender makes the evaluation entrance card
                    // visible.
                    if ("evaluate_entrance_show".equals(sender)) {
                        setVisibilityByType("vas_evaluate_entrance", true);
                        commit();
                    }
                }
            };

    private BaseEventPublisher.OnEventListener<String> mPaySuccessListener =
            new BaseEventPublisher.OnEventListener<String>() {
                @Override
                public void onEvent(String key, String sender) {
                    // On a payment success sender, the half card returns to the default height and
                    // the evaluation entrance reappears, undoing what the pay-action listener did.
                    if ("vas_event_payment_pay_success".equals(sender)) {
                        mView.resetHalfCardHeight(OasUIUtil.dip2px(mContext, sDefaultViewHight));
                        setVisibilityByType("vas_evaluate_entrance", true);
                        commit();
                    }
                }
            };

    private BaseEventPublisher.OnEventListener<Integer> mShowPayActionListener =
            new BaseEventPublisher.OnEventListener<Integer>() {
                @Override
                public void onEvent(String key, Integer height) {

                    // The payload is a height to which dip2px of 10 is added. The evaluation
                    // entrance is hidden while the pay action shows, the inverse of the
                    // pay-success listener.
                    mView.resetHalfCardHeight(height + OasUIUtil.dip2px(mContext, 10));
                    setVisibilityByType("vas_evaluate_entrance", false);
                    commit();
                }
            };

    /**
     * Customer service listener
     */
    private BaseEventPublisher.OnEventListener<Boolean> customerListener =
            new BaseEventPublisher.OnEventListener<Boolean>() {
                @Override
                public void onEvent(String key, Boolean show) {
                    // The Boolean payload is passed straight through as the customer service
                    // card's visibility.
                    setVisibilityByType("vas_customer_service", show);
                    commit();
                }
            };
}
