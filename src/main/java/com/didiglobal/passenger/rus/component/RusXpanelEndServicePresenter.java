/*
 * Chooses which cards the end-service panel shows by default and in what order, with the set
 * depending on whether the order uses new cards.
 */
package com.didiglobal.passenger.rus.component;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.comp_xpanel.presenter.GlobalXPanelEndServicePresenter;
import com.didi.component.core.ComponentParams;

public class RusXpanelEndServicePresenter extends GlobalXPanelEndServicePresenter {

    public RusXpanelEndServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected String[] getDefaultCards() {
        boolean isNewCard = CarOrderHelper.isUseNewCard();
        // Slots not used in a mode hold empty strings, so the array always has eleven entries. For
        // new cards the named entries are evaluate_entrance, alert_card, travel_group_info,
        // customer_service, new_driver_bar, danumber and red_packet.
        String[] cards = {
                "evaluate_entrance",
                "alert_card",
                isNewCard ? "" : "pay_entrance",
                isNewCard ? "" : "driver_bar",
                isNewCard ? "" : "danumber",
                isNewCard ? "travel_group_info" : "",
                "customer_service",
                isNewCard ? "new_driver_bar" : "",
                isNewCard ? "danumber" : "",
                isNewCard ? "" : "operation_panel",
                "red_packet",
        };
        return cards;
    }
}
