package com.didi.component.business.recovery;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.IPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.travel.psnger.common.net.base.ITravelOrderListener;
import com.didi.travel.psnger.core.model.response.ICarOrder;
import com.didi.travel.psnger.model.response.CarOrder;

/**
 * Restores an order the passenger left unfinished: fetches the order, keeps it as the current
 * order and opens the ride page for its status (waiting for a driver 1005, on the trip 1010,
 * finished or unpaid 1015).
 */
public class GlobalOrderRecovery {

    private final BusinessContext mBusinessContext;

    public GlobalOrderRecovery(BusinessContext businessContext) {
        mBusinessContext = businessContext;
    }

    /** source names where the restore started (3 the home's unfinished-order card). */
    public void recovery(int businessId, String oid, int source) {
        CarRequest.getOrderDetail(mBusinessContext.getContext(), oid, new ITravelOrderListener() {
            @Override
            public void onSuccess(ICarOrder carOrder) {
                if (!(carOrder instanceof CarOrder)) {
                    return;
                }
                CarOrder order = (CarOrder) carOrder;
                CarOrderHelper.saveOrder(order);
                Class<? extends Fragment> page = IPresenter.templateMapping.get(pageIdOf(order));
                if (page != null) {
                    mBusinessContext.getNavigation().transition(mBusinessContext,
                            new Intent().setClassName(mBusinessContext.getContext(), page.getName()));
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
            }

            @Override
            public void onFail(int errno, String errmsg) {
            }

            @Override
            public void onTimeout(String msg) {
            }
        });
    }

    static int pageIdOf(CarOrder order) {
        if (order.status == 1) {
            return 1005;
        }
        if (order.status == 4) {
            return 1010;
        }
        return 1015;
    }
}
