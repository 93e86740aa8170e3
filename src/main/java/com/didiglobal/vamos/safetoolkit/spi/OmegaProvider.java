/*
 * Forwards safe-toolkit analytics events to VasOmegaUtil with common parameters added. It does so
 * only while PresenterHolder holds a safe-toolkit presenter, and events are dropped otherwise.
 * getSafeToolKitOmegaParams, which is also public for other callers, adds the business id, product
 * id, user type, page id and, when a passenger order exists, the order id.
 */
package com.didiglobal.vamos.safetoolkit.spi;

import com.didi.component.core.IPresenter;
import com.didi.safetoolkit.api.ISfOmegaService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore;
import com.didiglobal.vamos.safetoolkit.presenter.AbsSafeToolkitPresenter;
import com.didiglobal.vamos.safetoolkit.presenter.PresenterHolder;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(value = ISfOmegaService.class, alias = "vamos")
public class OmegaProvider implements ISfOmegaService {
    @Override
    public void addOmegaEvent(String eventId, Map<String, Object> map) {
        IPresenter presenter = PresenterHolder.getIns().getPresenter();
        if (presenter instanceof AbsSafeToolkitPresenter) {
            VasOmegaUtil.trackEvent(eventId,
                    getSafeToolKitOmegaParams(map));

        }
    }

    public static Map<String, Object> getSafeToolKitOmegaParams(Map<String, Object> extendParams) {
        // A non-null map passed in is changed in place and returned. A null map is replaced by a
        // new one only when a safe-toolkit presenter is held, so otherwise null comes back.
        Map<String, Object> params = extendParams;
        IPresenter presenter = PresenterHolder.getIns().getPresenter();
        if (presenter instanceof AbsSafeToolkitPresenter) {
            AbsSafeToolkitPresenter absPresenter = (AbsSafeToolkitPresenter) presenter;
            int bizId = 0;
            // Page 1001 forces the business id to 0, and any other page uses bid. For example,
            // pageID 1001 with bid 3 gives "0", and pageID 2 with bid 3 gives "3".
            if (absPresenter.getComponentParams().pageID == 1001) {
                bizId = 0;
            } else {
                bizId = absPresenter.getComponentParams().bid;
            }

            if (params == null) params = new HashMap<>();

            params.put("g_BizId", bizId + "");
            params.put("product_id", absPresenter.getProductId());
            params.put("user_type", absPresenter.getRole());
            IPsngerOrderDetail order = PassengerOrderStore.getOrder();
            // The order id is added only when the passenger store holds an order.
            if (null != order) {
                params.put("g_orderid", order.getOid() + "");
            }
            params.put("g_pageid", absPresenter.getComponentParams().pageID + "");

        }
        return params;
    }
}
