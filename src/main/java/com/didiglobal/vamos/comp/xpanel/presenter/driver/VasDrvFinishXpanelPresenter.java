/*
 * Runs the driver's end-of-trip panel in one of two variants, chosen once in onAdd from the
 * from_cancel flag in the bundle; the cancel variant and the finish variant differ in their first
 * default card, business scene and dimension. The half card starts at 184 dp and drops to 124 dp
 * one second after an evaluation is submitted. Four subscriptions, all removed in onRemove, keep
 * the customer service card and the status messages in sync. The presenter also supplies trip and
 * order ids as request parameters and logs tracking events for clicks on two earnings cards.
 */
package com.didiglobal.vamos.comp.xpanel.presenter.driver;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.xpanel.base.XPanelCardData;
import com.didichuxing.xpanel.message.XPanelMessageItem;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelPresenter;
import com.didiglobal.vamos.comp.xpanel.view.driver.VasDrvFinishXPanelView;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class VasDrvFinishXpanelPresenter extends AbsVasXPanelPresenter<VasDrvFinishXPanelView> {
    /**
     * False until onAdd reads the bundle; the card list and the scene names depend on it.
     */
    private boolean mIsFromCancelScene = false;

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEvaluateSuccessListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // The resize runs one second after the event; the view check skips it if mView is null
            // by then.
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        mView.resetHalfCardHeight(OasUIUtil.dip2px(mContext, 124));
                        commit();
                    }
                }
            }, 1000);

        }
    };

    public VasDrvFinishXpanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        // Read first so the card list, business scene and dimension all see the same variant for
        // the rest of the presenter's life.
        mIsFromCancelScene = bundle.getBoolean("from_cancel");

        loadDefaultCards(bundle);

        mView.resetHalfCardHeight(OasUIUtil.dip2px(mContext, 184));

        commit();

        loadAgentData();

        subscribe("customer_service_loaded", customerListener);
        subscribe("vas_event_status_text_change", statusListener);
        subscribe("vas_event_status_text_remove", statusListener);
        subscribe("vas_event_evaluate_submit_success", mEvaluateSuccessListener);

        mView.setNavigationText(ResourcesHelper.getString(mContext, R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Owner_uLlx));
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

        mView.show();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("customer_service_loaded", customerListener);
        unsubscribe("vas_event_status_text_change", statusListener);
        unsubscribe("vas_event_status_text_remove", statusListener);
        unsubscribe("vas_event_evaluate_submit_success", mEvaluateSuccessListener);

    }

    @Override
    public String getBusinessScene() {
        // Returns vasDrvCancelEnd when the panel came from a cancel, else vasDrvEnd; getDimension
        // follows the same rule.
        return mIsFromCancelScene ? "vasDrvCancelEnd" : "vasDrvEnd";
    }

    @Override
    public String getDimension() {
        return mIsFromCancelScene ? "vasDrvCancelEnd" : "vasDrvEnd";
    }

    @Override
    protected String[] getDefaultCards() {
        if (mIsFromCancelScene) {
            // The two lists share their last four cards; only the leading card differs, a cancel
            // card here and an evaluation entry for a finished trip below.
            return new String[]{"vas_cancel_card",
                "vas_customer_service",
                "vas_info_card",
                "vas_travel_group_info",
                "vas_trip_message"};
        } else {
            return new String[]{"vas_evaluate_entrance",
                "vas_customer_service",
                "vas_info_card",
                "vas_travel_group_info",
                "vas_trip_message"};
        }
    }

    @Override
    public HashMap<String, Object> getCustomRequestParams() {
        // With no current trip the method returns null rather than an empty map.
        if (DrvOrderCache.getInstance().getCurrentTrip() == null) {
            return null;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", DrvOrderCache.getInstance().getCurrentTrip().trip_id);

        // order_id is added only when the trip holds a current order, so the map may carry trip_id
        // alone.
        if (DrvOrderCache.getInstance().getCurrentTrip().current_order != null) {
            params.put("order_id", DrvOrderCache.getInstance().getCurrentTrip().current_order.getOrderId());
        }

        return params;
    }

    @Override
    public boolean dispatchClickUri(String agent, XPanelCardData cardData, String uri) {
        // Only two card ids are tracked: the cash card logs BonusEarnings clicks, and the online
        // card logs TripEarnings and BonusEarnings clicks, each with its own event name and v
        // value; any other card or uri records nothing.
        if("vasDrvEndCashCard".equals(cardData.id)) {
            if("BonusEarnings".equals(uri)) {
                Map<String , Object> maps = new HashMap<>();
                maps.put("k" ,"click");
                maps.put("otherid" , "cash");
                maps.put("tab","oasis_driver_endservice");
                maps.put("v","finish_rtp");
                VasOmegaUtil.trackEvent("ibt_gp_hitchgd_cb_f_rtp_ck",maps);
            }
        } else if("vasDrvEndOnlineCard".equals(cardData.id)) {
            Map<String , Object> maps = new HashMap<>();
            maps.put("k" ,"click");
            maps.put("otherid" , "online");
            maps.put("tab","oasis_driver_endservice");
            if("TripEarnings".equals(uri)){
                maps.put("v","finish_rtp_revenue");
                VasOmegaUtil.trackEvent("ibt_gp_hitchgd_ob_f_rtp_revenue_ck",maps);
            } else if("BonusEarnings".equals(uri)) {
                maps.put("v","finish_rtp");
                VasOmegaUtil.trackEvent("ibt_gp_hitchgd_ob_f_rtp_ck",maps);
            }
        }

        // Returns true for every card and uri, tracked or not.
        return true;
    }

    private BaseEventPublisher.OnEventListener<Boolean> customerListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isShow) {
            // The boolean payload decides whether the customer service card is shown, and commit
            // applies the change.
            setVisibilityByType("vas_customer_service", isShow);
            commit();
        }
    };


    private BaseEventPublisher.OnEventListener<XPanelMessageItem> statusListener = new BaseEventPublisher.OnEventListener<XPanelMessageItem>() {
        @Override
        public void onEvent(String key, XPanelMessageItem msgItem) {
            // Items are added on the change key and removed on the remove key, compared without
            // case; a null item or a missing message container makes the event a no-op.
            if (msgItem != null && mView.getXPanel().getMessageContainer() != null) {
                if ("vas_event_status_text_change".equalsIgnoreCase(key)) {
                    mView.getXPanel().getMessageContainer().addMessageItem(msgItem);
                } else if ("vas_event_status_text_remove".equalsIgnoreCase(key)) {
                    mView.getXPanel().getMessageContainer().removeMessageItem(msgItem);
                }
            }
        }
    };

}
