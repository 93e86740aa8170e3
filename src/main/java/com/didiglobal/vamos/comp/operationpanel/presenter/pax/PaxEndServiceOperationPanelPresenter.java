/*
 * Builds and drives the passenger's bottom operation panel once service has ended. On add it
 * builds the item list from the current order and re-runs that build whenever the order is
 * refreshed after payment; it also listens for the customer-service event through
 * customerListener, inherited from the base presenter. The build falls back to Help alone when the
 * order carries no button control. A tap on any item records a tracking event and opens online
 * customer help for the current order.
 */
package com.didiglobal.vamos.comp.operationpanel.presenter.pax;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OnlineHelpUtil;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.oasis.vamos.http.response.StaticConfigModel;
import com.didiglobal.oasis.vamos.store.VasStoreUtil;
import com.didiglobal.vamos.comp.operationpanel.AbsOperationPanelPresenter;
import com.didiglobal.vamos.comp.operationpanel.OperationPanelItemModel;
import com.didiglobal.vamos.comp.operationpanel.Operations;
import com.didiglobal.vamos.comp.operationpanel.util.OperationUtils;

import java.util.ArrayList;

/**
 * 结束服务乘客底部操作栏Presenter
 */
public class PaxEndServiceOperationPanelPresenter extends AbsOperationPanelPresenter {

    /**
     * Held as a field so that onRemove can unsubscribe the same instance that onAdd subscribed.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> refreshListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
            init();
        }
    };

    public PaxEndServiceOperationPanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        init();
        // Both subscriptions are undone in onRemove under the same event names and listener
        // objects.
        subscribe("event_order_refreshed_after_pay", refreshListener);
        subscribe("customer_service_loaded", customerListener);
    }

    private void init() {
        showItems(obtainItems());
    }

    protected ArrayList<OperationPanelItemModel> obtainItems() {

        ArrayList<OperationPanelItemModel> itemList = new ArrayList<>();
        PsngerOrder order = PsngerOrderHelper.getOrder();
        // If the order, its detail model or its button control is missing, the panel shows only
        // Help; otherwise the server's button list decides which operations appear.
        if (order == null || order.orderDetailModel == null || null == order.orderDetailModel.buttonControl) {
            itemList.add(Operations.HELP);
        } else {
            OperationUtils.addOperationIfButtonControlAllowed(itemList, order.orderDetailModel.buttonControl.buttons);
        }
        return itemList;
    }

    @Override
    protected void onItemClicked(OperationPanelItemModel item) {
        // The tapped item is not inspected, so every item leads to help; with no current order
        // nothing happens.
        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        // 埋点
        VasOmegaUtil.trackEvent(
                "ibt_gp_vamosdrivercard_help_ck", "page",
                VasOmegaUtil.getPaxScene(order.getStatus()));

        // 启动客服
        StaticConfigModel.PaxConfig cfg = VasStoreUtil.getPaxConfig();
        // When no passenger config is stored, an empty help URL is handed to getServiceHelpUrl
        // instead of null.
        OnlineHelpUtil.startHelp(mContext,
                OasWebUrlManager.getServiceHelpUrl(cfg == null ? "" : cfg.helpUrl),
                "vamos_order", order.oid);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_order_refreshed_after_pay", refreshListener);
        unsubscribe("customer_service_loaded", customerListener);
    }
}
