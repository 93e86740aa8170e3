/*
 * Overrides click handling on the end-of-service operation panel: item 514 opens the online help
 * page, and 529 starts the expensive-compensation help flow. Without a current order only the help
 * page can open. With an order, the help click is tracked first.
 */
package com.didiglobal.passenger.brz.component;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.util.OnlineHelpUtil;
import com.didi.component.core.ComponentParams;
import com.didi.component.operationpanel.OperationPanelItemModel;
import com.didi.component.operationpanel.impl.presenter.GlobalEndServiceOperationPanelPresenter;
import com.didi.travel.psnger.model.response.CarOrder;

public class BrzEndServiceOperationPanelPresenter extends GlobalEndServiceOperationPanelPresenter {
    public BrzEndServiceOperationPanelPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onItemClicked(OperationPanelItemModel item) {
        CarOrder order = CarOrderHelper.getOrder();
        // Without a current order, only the help item is handled.
        if (order == null) {
            if (item.id == 514) {
                startActivity(OnlineHelpUtil.getStartIntent(mContext, "https://help.example/processing-passenger.html", "app_globalck_xcz"));
            }
            return;
        }
        int id = item.id;
        switch (id) {
            case 514:
                // The ordertype value is "1" when the order status equals 5 and "2" for any other
                // status.
                GlobalOmegaUtils.trackEvent("pas_drivercard_help_ck", "ordertype",
                        (order.status == 5 ? "1" : "2"));
                startActivity(OnlineHelpUtil.getStartIntent(mContext, "https://help.example/processing-passenger.html", "app_globalck_xcz"));
                break;
            case 529:
                startExpensiveCompensationHelp();
                break;
            // Because super.onItemClicked is never called, every id other than 514 and 529 is
            // ignored here rather than handed to the base presenter.
            default:
                break;
        }
    }
}
