/*
 * End-of-service operation panel presenter that builds a short action list and opens the invoice
 * page itself. obtainItems returns an empty list when hasAction is false. With an order it adds
 * Help if the order's button control flag allows it, and the invoice item if the invoice info asks
 * for its button. Without an order it adds only Help. onItemClicked handles id 522 by opening a
 * receipt web screen with the invoice page URL and order parameters. Every other id, and any click
 * made while there is no order, goes to the parent.
 */
package com.didiglobal.passenger.rus.component;

import android.content.Intent;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.web.GlobalWebUrl;
import com.didi.component.core.ComponentParams;
import com.didi.component.operationpanel.OperationPanelItemModel;
import com.didi.component.operationpanel.Operations;
import com.didi.component.operationpanel.impl.presenter.GlobalEndServiceOperationPanelPresenter;
import com.didi.component.operationpanel.impl.util.OperationUtils;
import com.didi.component.operationpanel.impl.view.ReceiptReceiveEmailActivity;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.webview.WebViewModel;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.unifylogin.api.OneLoginFacade;

import java.util.ArrayList;
import java.util.HashMap;

public class RusEndServiceoperationPanelPresenter extends GlobalEndServiceOperationPanelPresenter {

    public RusEndServiceoperationPanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected ArrayList<OperationPanelItemModel> obtainItems(boolean hasAction) {
        ArrayList<OperationPanelItemModel> list = new ArrayList<>();
        CarOrder order = CarOrderHelper.getOrder();
        if (hasAction) {
            if (order != null) {
                long controlFlag = order.buttonControl;
                // OperationUtils decides from the order's buttonControl value whether Help is
                // added.
                OperationUtils.addOperationIfButtonControlAllowed(list, Operations.HELP, controlFlag);

                if (order.invoiceInfo != null && order.invoiceInfo.showButton == 1) {
                    list.add(Operations.INVOICE_WITH_ICON);
                }
            } else {
                // With no order there is no control flag to check, so Help is added without one.
                list.add(Operations.HELP);
            }
        }
        return list;
    }

    @Override
    protected void onItemClicked(OperationPanelItemModel itemModel) {
        CarOrder order = CarOrderHelper.getOrder();
        // Without a current order every click goes to the base handler.
        if (order == null) {
            super.onItemClicked(itemModel);
            return;
        }

        int id = itemModel.id;
        if (id == 522) {
            // Without invoice info the click is dropped, and the parent handler does not see it
            // either.
            if (order.invoiceInfo == null) {
                return;
            }
            WebViewModel webViewModel = new WebViewModel();
            webViewModel.isSupportCache = true;
            // buildUrl adds the parameters from getUrlParams to the invoice page URL.
            webViewModel.url = GlobalWebUrl.buildUrl(order.invoiceInfo.invoicePageUrl, getUrlParams(order));
            webViewModel.title = "Receipt";
            // The web model is handed to the receipt activity under the web_view_model extra.
            Intent webIntent = new Intent(mContext, ReceiptReceiveEmailActivity.class);
            webIntent.putExtra("web_view_model", webViewModel);
            mContext.startActivity(webIntent);

        } else {
            super.onItemClicked(itemModel);
        }
    }

    private HashMap<String, Object> getUrlParams(CarOrder order) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productId", order.productid);
        params.put("lang", NationTypeUtil.getNationComponentData().getLocaleCode());
        params.put("uid", OneLoginFacade.getStore().getUid());
        // The order is read again here, and an absent order gives an empty orderId.
        params.put("orderId", CarOrderHelper.getOrder() != null ? CarOrderHelper.getOrder().getOid() : "");
        return params;
    }
}
