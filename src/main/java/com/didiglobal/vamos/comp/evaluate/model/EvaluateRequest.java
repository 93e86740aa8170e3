/*
 * Static helpers that send evaluation requests through OasBffUtil.requestBff, each building a
 * parameter map that always includes the current product id. Role 1 uses one set of endpoints and
 * parameter names, and any other role uses the other set. Results reach the caller only through
 * the supplied listener, since these methods return nothing.
 */
package com.didiglobal.vamos.comp.evaluate.model;

import android.content.Context;

import com.didi.sdk.nation.NationTypeUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

import java.util.HashMap;
import java.util.Map;

public class EvaluateRequest {

    /**
     * Submits an evaluation. For role 1, tagsOrType is sent as tags and score as score; for other
     * roles, they are sent as type and level, and the order id key changes from orderId to oid.
     */
    public static <T extends OasBaseObject> void doComment(Context context, int role, String orderId, int score, String tagsOrType, String content, OasResponseListener<T> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", VasBusinessUtils.getCurrentProductId());
        params.put("content", content);

        if (role == 1) {
            params.put("orderId", orderId);
            params.put("score", score);
            params.put("tags", tagsOrType);
            // Only the role 1 request carries the login token, read from the nation component's
            // login info.
            params.put("token", NationTypeUtil.getNationComponentData().getLoginInfo().getToken());
            OasBffUtil.requestBff(context, params, listener, "iapetos/dCommentBff");
        } else {
            params.put("oid", orderId);
            params.put("level", score);
            params.put("type", tagsOrType);
            OasBffUtil.requestBff(context, params, listener, "iapetos/pComment");
        }
    }

    /**
     * Requests the comment tag data for the order; role 1 sends order_id and every other role
     * sends oid.
     */
    public static <T extends OasBaseObject> void getCommentFlag(Context context, int role, String orderId, OasResponseListener<T> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", VasBusinessUtils.getCurrentProductId());
        if (role == 1) {
            params.put("order_id", orderId);
            OasBffUtil.requestBff(context, params, listener, "iapetos/dGetCommentTagBff");
        } else {
            params.put("oid", orderId);
            OasBffUtil.requestBff(context, params, listener, "iapetos/pGetCommentTag");
        }
    }

    /**
     * Calls the role's HasCommented endpoint for the order, with the same id key split as
     * getCommentFlag.
     */
    public static <T extends OasBaseObject> void getCommentData(Context context, int role, String orderId, OasResponseListener<T> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", VasBusinessUtils.getCurrentProductId());
        if (role == 1) {
            params.put("order_id", orderId);
            OasBffUtil.requestBff(context, params, listener, "iapetos/dHasCommentedBff");
        } else {
            params.put("oid", orderId);
            OasBffUtil.requestBff(context, params, listener, "iapetos/pHasCommented");
        }
    }
}
