/*
 * End-of-service panel presenter that chooses between two card layouts using one config switch
 * read when the instance is created. With the switch on, travel group and customer service cards
 * replace the pay entrance and operation panel. The driver bar is then rendered by a separate
 * component, and the customer-service loader may toggle its card.
 */
package com.didiglobal.passenger.jpn.component;

import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.comp_xpanel.presenter.GlobalXPanelEndServicePresenter;
import com.didi.component.core.ComponentParams;

public class JpnXpanelEndServicePresenter extends GlobalXPanelEndServicePresenter {
    private boolean mUseNewDriverBar = GlobalApolloUtil.isNewDriverBarJP();

    public JpnXpanelEndServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected String[] getDefaultCards() {
        // 未启用的卡片位置填空串
        return new String[]{
                "evaluate_entrance",
                "alert_card",
                mUseNewDriverBar ? "travel_group_info" : "",
                mUseNewDriverBar ? "" : "pay_entrance",
                mUseNewDriverBar ? "customer_service" : "",
                mUseNewDriverBar ? "" : "operation_panel",
                "driver_bar",
                "red_packet"
        };
    }

    @Override
    protected String convertToComponentId(String cardId) {
        if ("driver_bar".equals(cardId) && mUseNewDriverBar) {
            return "jp_new_driver_bar";
        }

        return cardId;
    }

    @Override
    protected void onCustomerServiceLoaded(boolean visible) {
        // The old layout has no customer service card, so the callback is ignored and nothing is
        // committed.
        if (mUseNewDriverBar) {
            setVisibilityByType("customer_service", visible);
            commit();
        }
    }

    @Override
    protected boolean isShowTopMsg() {
        return true;
    }
}
