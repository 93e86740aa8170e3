/*
 * Operation panel for the end-of-service page, building its items from the current CarOrder. With
 * an order it shows invoice and help as the order's buttonControl allows, plus an icon invoice
 * item and an expensive compensation item when the order asks for them; with no order it shows
 * help alone. When the customer_service_loaded event reports true the list is emptied, and
 * event_order_refreshed_after_pay rebuilds it while keeping that state. Clicks open an invoice web
 * page or send the invoice by email, open the compensation page, or open online help with a
 * tracking event.
 */
package com.didi.component.operationpanel.impl.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.web.GlobalWebUrl;
import com.didi.component.common.util.OnlineHelpUtil;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.operationpanel.AbsOperationPanelPresenter;
import com.didi.component.operationpanel.OperationPanelItemModel;
import com.didi.component.operationpanel.Operations;
import com.didi.component.operationpanel.impl.util.OperationUtils;
import com.didi.component.operationpanel.impl.view.ReceiptReceiveEmailActivity;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.sidebar.history.manager.JPInvoiceManager;
import com.didi.sdk.sidebar.history.model.InvoiceOrder;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.unifylogin.api.OneLoginFacade;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalEndServiceOperationPanelPresenter extends AbsOperationPanelPresenter {

    /**
     * Created on the first invoice click that has no invoice page, then reused for later clicks.
     */
    private JPInvoiceManager mJPInvoiceManager;
    /**
     * Holds the last value of the customer_service_loaded event; while it is true, refreshes
     * produce an empty list.
     */
    private boolean mCustomerServiceLoaded;
    private boolean isNewServiceApolloOpen = GlobalApolloUtil.usingCustomerServiceCardOnCancelOrder();


    public GlobalEndServiceOperationPanelPresenter(ComponentParams params) {
        super(params);
    }

    private BaseEventPublisher.OnEventListener<Boolean> customerListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean event) {
            // A null payload is ignored, so the previous state and items stay as they are.
            if (event == null) {
                return;
            }

            onCustomerServiceLoaded(event);
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> refreshListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    // Rebuilds from the refreshed order, but keeps the list empty while the
                    // customer service card is loaded.
                    showItems(obtainItems(!mCustomerServiceLoaded));
                }
            };

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        init();
        subscribe("event_order_refreshed_after_pay", refreshListener);
        // The customer service result comes through the publisher's sticky subscription, unlike
        // the refresh event.
        BaseEventPublisher.getPublisher().subscribeSticky("customer_service_loaded", customerListener);
    }

    private void init() {
        showItems(obtainItems());
    }


    private ArrayList<OperationPanelItemModel> obtainItems() {
        return obtainItems(true);
    }

    /**
     * When withInvoice is false the result is an empty list, not just a list without the invoice;
     * for example, onCustomerServiceLoaded(true) passes false and clears the panel.
     */
    protected ArrayList<OperationPanelItemModel> obtainItems(boolean withInvoice) {
        ArrayList<OperationPanelItemModel> result = new ArrayList<>();

        final CarOrder order = CarOrderHelper.getOrder();

        if (withInvoice) {
            if (order != null) {
                long buttonControl = order.buttonControl;
                // Each of these two items is added only when buttonControl allows it, as decided
                // by OperationUtils.
                OperationUtils.addOperationIfButtonControlAllowed(result, Operations.INVOICE, buttonControl);
                OperationUtils.addOperationIfButtonControlAllowed(result, Operations.HELP, buttonControl);

                if (order.invoiceInfo != null && order.invoiceInfo.showButton == 1) {
                    result.add(Operations.INVOICE_WITH_ICON);
                }
                // isShadow 0 adds an enabled item with the normal icon, and 1 adds a disabled item
                // with the unenable icon; any other value adds nothing. In both cases the subtitle
                // is the compensation status.
                if (order.expensiveCompensationInfo != null) {
                    if (order.expensiveCompensationInfo.isShadow == 0) {
                        result.add(Operations.EXPENSIVE_COMPENSATION.setSubtitle(order.expensiveCompensationInfo.expensiveCompensationStatus).setEnable(true).setTopIcon(R.drawable.global_operation_panel_expensive_compensation));
                    } else if (order.expensiveCompensationInfo.isShadow == 1) {
                        result.add(Operations.EXPENSIVE_COMPENSATION.setSubtitle(order.expensiveCompensationInfo.expensiveCompensationStatus).setEnable(false).setTopIcon(R.drawable.global_operation_panel_expensive_compensation_unenable));
                    }
                }

            } else {//单未获取到，展示默认帮助页面
                result.add(Operations.HELP);
            }
        }

        return result;
    }

    @Override
    protected void onItemClicked(OperationPanelItemModel item) {

        final CarOrder order = CarOrderHelper.getOrder();
        // Without a current order, only Help works: it opens the default help page.
        if (order == null) {
            if (item.id == Operations.HELP.id) {
                OnlineHelpUtil.startOnServiceHelp(mContext);
            }
            return;
        }

        // Item 522 is handled as an invoice request: with invoiceInfo present the invoice page
        // opens in ReceiptReceiveEmailActivity, otherwise the invoice for this order is sent
        // through JPInvoiceManager.
        if (item.id == 522) {
            //判断是否有invoice H5链接
            if (order.invoiceInfo != null) {
                WebViewModel webViewModel = new WebViewModel();
                webViewModel.isSupportCache = true;
                // The page URL is invoicePageUrl, with productId, lang, uid and orderId from
                // getUrlParams added by GlobalWebUrl.buildUrl.
                webViewModel.url = GlobalWebUrl.buildUrl(order.invoiceInfo.invoicePageUrl, getUrlParams(order));
                webViewModel.title = "Receipt";
                Intent intent = new Intent(mContext, ReceiptReceiveEmailActivity.class);
                intent.putExtra("web_view_model", webViewModel);
                mContext.startActivity(intent);
            } else {
                // The callbacks drive the mask loading layer and show a completed or info toast
                // for the email result.
                if (mJPInvoiceManager == null) {
                    mJPInvoiceManager = new JPInvoiceManager(mContext, new JPInvoiceManager.ICallback() {

                        @Override
                        public void showLoading() {
                            showMaskLayerLoading();
                        }

                        @Override
                        public void onSuccess() {
                            ToastHelper.showShortCompleted(mContext, mContext.getString(R.string
                                    .history_email_send_ok)
                            );
                        }

                        @Override
                        public void onFail() {
                            ToastHelper.showShortInfo(mContext, mContext.getString(R.string
                                    .history_email_send_fail)
                            );
                        }

                        @Override
                        public void hideLoading() {
                            GlobalEndServiceOperationPanelPresenter.this.hideLoading();
                        }
                    }, 1);
                }

                // sendJPInvoice is given a one-element list holding the current order's id,
                // product and country.
                InvoiceOrder invoiceOrder = new InvoiceOrder();
                invoiceOrder.orderEncode = order.getOid();
                invoiceOrder.productid = order.productid;
                invoiceOrder.countryCode = order.countryCode;

                List<InvoiceOrder> list = new ArrayList<>();
                list.add(invoiceOrder);

                mJPInvoiceManager.sendJPInvoice(getHost().getFragmentManager(), list);
            }
        } else if (item.id ==529) {//expensive compensation
            startExpensiveCompensationHelp();
        } else {
            // Example: status 4 with substatus 5001 tracks "2"; status 4 with any other substatus,
            // or status 2, 5 or 6, tracks "3".
            String pageId = order.status == 5 ? "1" : "2";
            String finalId = (order.status == 6 || order.status == 2 || order.status == 5 || order.substatus != 5001) ? "3" : pageId;
            GlobalOmegaUtils.trackEvent("pas_drivercard_help_ck", "ordertype", finalId);
            //帮助
            OnlineHelpUtil.startOnServiceHelp(mContext);
        }
    }

    /**
     * Opens the compensation H5 page for the current order with token, terminal id, order id and
     * user id added, then tracks the click. It does nothing when there is no order, no
     * compensation info or an empty h5Url.
     */
    protected void startExpensiveCompensationHelp() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        String h5Url = order.expensiveCompensationInfo != null ? order.expensiveCompensationInfo.h5Url : null;
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        WebViewModel model = new WebViewModel();
        model.url = h5Url;
        model.isAddCommonParam = true;
        model.addParam("token", NationTypeUtil.getNationComponentData().getLoginInfo().getToken());
        model.addParam("terminal_id", NationTypeUtil.getNationComponentData().getTerminal_id());
        model.addParam("order_id", order.getOid());
        model.addParam("pid", String.valueOf(NationComponentDataUtil.getUid()));
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_view_model", model);
        mContext.startActivity(intent);
        trackExpensiveCompensation();
    }

    protected void trackExpensiveCompensation() {
        // pid is always recorded; orderid is added only when a current order exists.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("pid", NationComponentDataUtil.getUid());
        final CarOrder order = CarOrderHelper.getOrder();
        if (order != null) {
            m.put("orderid", order.getOid());
        }
        GlobalOmegaUtils.trackEvent("ibt_pricematch_finishorder_page_ck", m);
    }


    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_order_refreshed_after_pay", refreshListener);
        // Both listeners are dropped on remove, so events after removal don't rebuild the items.
        unsubscribe("customer_service_loaded", customerListener);
    }

    protected void onCustomerServiceLoaded(boolean success) {
        //客服卡片加载成功时，不展示条目
        mCustomerServiceLoaded = success;
        // Pushes the new list through mView.update; a false result restores the full item set.
        mView.update(obtainItems(!success));
    }

    /**
     * Builds the query values for the invoice page: productId from the given order, the locale
     * code, the login uid, and the current order's id, or an empty string when there is no current
     * order.
     */
    private HashMap<String, Object> getUrlParams(CarOrder order) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productId", order.productid);
        params.put("lang", NationTypeUtil.getNationComponentData().getLocaleCode());
        params.put("uid", OneLoginFacade.getStore().getUid());

        CarOrder carOrder = CarOrderHelper.getOrder();
        params.put("orderId", carOrder != null ? carOrder.getOid() : "");

        return params;
    }

}
