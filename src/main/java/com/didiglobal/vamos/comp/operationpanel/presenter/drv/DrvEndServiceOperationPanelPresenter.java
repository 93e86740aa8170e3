/*
 * Builds the operation panel for the driver's end-of-service stage and opens online help when an
 * item is tapped. onAdd builds the item list from the cached current order, shows it, and then
 * subscribes to the post-payment refresh event so the list is built again from the cache. onRemove
 * unsubscribes the same listeners. The list follows the order's server button control when there
 * is one, and otherwise falls back to a single help item.
 */
package com.didiglobal.vamos.comp.operationpanel.presenter.drv;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OnlineHelpUtil;
import com.didiglobal.oasis.vamos.http.response.StaticConfigModel;
import com.didiglobal.oasis.vamos.store.VasStoreUtil;
import com.didiglobal.vamos.comp.operationpanel.AbsOperationPanelPresenter;
import com.didiglobal.vamos.comp.operationpanel.OperationPanelItemModel;
import com.didiglobal.vamos.comp.operationpanel.Operations;
import com.didiglobal.vamos.comp.operationpanel.util.OperationUtils;

import java.util.ArrayList;

public class DrvEndServiceOperationPanelPresenter extends AbsOperationPanelPresenter {

    public DrvEndServiceOperationPanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        init();
        subscribe("event_order_refreshed_after_pay", refreshListener);
        subscribe("customer_service_loaded", customerListener);
    }

    private void init() {
        ArrayList<OperationPanelItemModel> items = obtainItems();
        showItems(items);
    }

    /**
     * Rebuilds the whole list on each post-payment refresh, so the panel matches the order that is
     * in the cache at that moment.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> refreshListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            init();
        }
    };

    protected ArrayList<OperationPanelItemModel> obtainItems() {
        ArrayList<OperationPanelItemModel> items = new ArrayList<>();
        DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();

        // Both the order and its button control must exist to use the server's allowed buttons; if
        // either is null, only the help item is shown.
        if (order != null && order.buttonControl != null) {
            OperationUtils.addOperationIfButtonControlAllowed(items, order.buttonControl.buttons);
        } else {
            items.add(Operations.HELP);
        }
        return items;
    }

    @Override
    protected void onItemClicked(OperationPanelItemModel item) {
        // Every item leads to the same help page, because the tapped item is never inspected;
        // nothing happens when there is no current order.
        DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        StaticConfigModel.DrvConfig config = VasStoreUtil.getDrvConfig();
        // A missing driver config passes an empty string as the base of the help URL.
        String url = OasWebUrlManager.getServiceHelpUrl(config == null ? "" : config.helpUrl);
        OnlineHelpUtil.startHelp(mContext, url, "vamos_order", order.getOrderId());

        VasOmegaUtil.trackEvent("ibt_gd_vamospassenger_help_ck", "page",
                VasOmegaUtil.getDrvScene(order.getStatus()));
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_order_refreshed_after_pay", refreshListener);
        unsubscribe("customer_service_loaded", customerListener);
    }
}
