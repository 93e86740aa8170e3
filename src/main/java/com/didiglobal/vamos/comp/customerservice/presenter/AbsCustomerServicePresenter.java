/*
 * Holds the logic shared by the driver and passenger presenters. tryLoadingCard requests
 * "service/sGetQuestionList" through Bff for an order, parses the reply with
 * CustomerServiceItem.from and passes it to showCard. showCard publishes a sticky
 * "customer_service_loaded" flag and fills the view. Clicks return through onItemClicked, which
 * each subclass implements by calling startHelp with its own order, trip and role values. onRemove
 * clears the sticky flag so later subscribers do not see a result from a removed card.
 */
package com.didiglobal.vamos.comp.customerservice.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didichuxing.foundation.rpc.RpcService;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.utils.OnlineHelpUtil;
import com.didiglobal.oasis.vamos.http.response.StaticConfigModel;
import com.didiglobal.oasis.vamos.store.VasStoreUtil;
import com.didiglobal.vamos.comp.customerservice.model.CustomerServiceItem;
import com.didiglobal.vamos.comp.customerservice.view.ICustomerServiceView;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsCustomerServicePresenter extends IPresenter<ICustomerServiceView> {

    public AbsCustomerServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        BaseEventPublisher.getPublisher().removeStickyEvent("customer_service_loaded");
    }

    public abstract void onItemClicked(CustomerServiceItem item);

    public void tryLoadingCard(final String orderId) {
        // An empty order id skips the request, and showCard(null) still publishes false.
        if (TextUtils.isEmpty(orderId)) {
            showCard(null);
        } else {
            Map<String, Object> parm = new HashMap<String, Object>();
            parm.put("orderId", orderId);
            Bff.call(new IBffProxy.Ability.Builder(mContext, "service/sGetQuestionList")
                    .setParams(parm).setCallback(new RpcService.Callback<JsonObject>() {
                        @Override
                        public void onSuccess(final JsonObject response) {
                            // A reply with a nonzero errno parses to an empty list, so the flag
                            // becomes false and the view keeps whatever it showed before.
                            List<CustomerServiceItem> data = CustomerServiceItem.from(response);
                            showCard(data);
                        }

                        @Override
                        public void onFailure(IOException e) {
                            showCard(null);
                            // showCard has already published a sticky false, but only when the
                            // presenter is live and has a view. This plain publish reaches
                            // listeners even when showCard returned early.
                            BaseEventPublisher.getPublisher().publish("customer_service_loaded", false);
                        }
                    }).build());
        }

    }

    protected void showCard(List<CustomerServiceItem> items) {
        // Network callbacks can arrive after removal. This guard keeps the sticky flag that
        // onRemove cleared from being set again and keeps the removed view untouched.
        if (mRemoved) {
            return;
        }
        if (mView != null) {
            // The flag is true only for a non-empty list, so both null and an empty list publish
            // false.
            BaseEventPublisher.getPublisher().publishSticky("customer_service_loaded", items != null && !items.isEmpty());
            mView.show(items);
        }
    }

    protected void startHelp(CustomerServiceItem item, String orderId, String tripId, String role){
        // A null item, or one without a url, opens the general help page for the order instead of
        // a question page.
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            onHelpClicked(orderId);
        } else {
            String url = item.getUrl();
            HashMap<String, Object> params = new HashMap<>();
            params.put("oid", orderId);
            params.put("tripId", tripId);
            params.put("vamos_role", role);
            // The order id, trip id and role ("driver" or "passenger" from the subclasses) are
            // added as parameters to the question's url.
            String serviceUrl = OasWebUrlManager.buildUrl(url, params);
            OnlineHelpUtil.startHelp(mContext, serviceUrl, "customer_service_card");
        }
    }

    protected void onHelpClicked(String orderId) {
        StaticConfigModel.PaxConfig paxConfig = VasStoreUtil.getPaxConfig();
        // When no pax config is stored, an empty url is handed to getServiceHelpUrl.
        String url = paxConfig == null ? "" : paxConfig.helpUrl;
        Intent intent = OnlineHelpUtil.getStartIntent(mContext, OasWebUrlManager.getServiceHelpUrl(url), "vamos_order", orderId);
        startActivity(intent);
    }


}
