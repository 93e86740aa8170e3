/*
 * DRouter handler that reads role, source and bid from the incoming URI and records the bid. It
 * then opens order pages either for a driver trip or for a passenger order.
 */
package com.didiglobal.oasis.common.router;

import android.net.Uri;

import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.sdk.app.DIDIBaseApplication;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;

public class VasDRouterHandler implements IRouterHandler {

    @Override
    public void handle(Request request, Result result) {
        try {
            Uri uri = request.getUri();
            String role = uri.getQueryParameter("role");
            String source = uri.getQueryParameter("source");
            String bid = uri.getQueryParameter("bid");
            // A missing or non-numeric bid makes Integer.valueOf throw. The catch below swallows
            // the exception, so no page opens.
            VasBusinessUtils.setCurBid(Integer.valueOf(bid));
            if ("driver".equals(role)) {
                String tripId = uri.getQueryParameter("tripid");
                String oid = uri.getQueryParameter("oid");
                // The driver id is passed as 0. Roles other than driver or passenger only set the
                // bid.
                OrderServingUtil.getInstance().processTrip2Pages(DIDIBaseApplication.getAppContext(), tripId, oid, source, 0L);
            } else if ("passenger".equals(role)) {
                String oid = uri.getQueryParameter("oid");
                VasPaxNavUtil.getInstance().orderDetail2Pages(DIDIBaseApplication.getAppContext(), oid, source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
