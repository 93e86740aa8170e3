/*
 * Extracts order and trip ids from push message text, choosing the parsing path by channel name.
 * Tencent messages are bound with GsonUtil to a driver or passenger message model. FCM messages
 * are parsed into a Gson JsonObject, and the id is read from its "order_status" or "trip_status"
 * object by the parse helpers. Each helper returns null when the outer object, the nested object
 * or the field is absent.
 */
package com.didiglobal.oasis.common.push;

import com.didi.oasis.driver.common.push.VasDrvCommonPushMsg;
import com.didi.sdk.push.manager.DPushType;
import com.didiglobal.oasis.travel.base.net.GsonUtil;
import com.didiglobal.oasis.travel.common.push.VasPaxCommonPushMsg;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Json消息中获取单号
 */
public class VasParseIdFromJsonUtil {

    /**
     * 从order_status结构中解析oid<br/>
     * {@code
     * "order_status": {
     *    "order_id": "800531836136",
     *    "oid": "16b87e49276e689c",
     *    "timestamp": 1500017385247
     * }
     * }
     *
     * @param jsonObject jsonObject
     * @return oid
     */
    public static String parseOid(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        String oid = null;
        // getAsJsonObject gives null when "order_status" is missing, which the next check handles.
        JsonObject order = jsonObject.getAsJsonObject("order_status");
        if (order != null) {
            JsonElement jsonelement = order.get("oid");
            if (jsonelement != null) {
                // The value is read as a string, so for the documented example this returns
                // "16b87e49276e689c", not the numeric order_id.
                oid = jsonelement.getAsString();
            }
        }
        return oid;
    }

    /**
     * 透传消息中获取行程Id
     */
    public static String getTripId(String msg, String pushType) {
        // Starts as an empty string, so an unmatched push type returns "" here, whereas getOid
        // returns null in the same case.
        String tripId = "";
        // pushType is compared with the channel names from DPushType; Tencent payloads are bound
        // to the driver message model and read from msg.tripStatus.tripId.
        if (pushType.equals(DPushType.TENCENT_PUSH.getName())) {
            VasDrvCommonPushMsg pushMsg = GsonUtil.fromJson(msg, VasDrvCommonPushMsg.class);
            if (pushMsg != null && pushMsg.msg != null
                    && pushMsg.msg.tripStatus != null) {
                tripId = pushMsg.msg.tripStatus.tripId;
            }
        } else if (pushType.equals(DPushType.FCM_PUSH.getName())) {
            // FCM payloads must be a JSON object at top level; parseTripId may return null, which
            // then replaces the "" default.
            JsonObject jsonObject = new JsonParser().parse(msg).getAsJsonObject();
            if (jsonObject != null) {
                tripId = parseTripId(jsonObject);
            }
        }

        return tripId;
    }

    /**
     * 从trip_status结构中解析trip_id<br/>
     * {@code
     * "trip_status": {
     *    "trip_id": "800531835235",
     *    "oid": "16b87e49276e689c",
     *    "timestamp": 1500017385248
     * }
     * }
     *
     * @param jsonObject jsonObject
     * @return tripId
     */
    public static String parseTripId(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        String tripId = null;
        JsonObject order = jsonObject.getAsJsonObject("trip_status");
        if (order != null) {
            JsonElement jsonelement = order.get("trip_id");
            if (jsonelement != null) {
                tripId = jsonelement.getAsString();
            }
        }
        return tripId;
    }

    /**
     * Same lookup as parseTripId, but it reads "oid" from "trip_status", giving "16b87e49276e689c"
     * for the example above.
     */
    public static String parseTripOid(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        String orderId = null;
        JsonObject order = jsonObject.getAsJsonObject("trip_status");
        if (order != null) {
            JsonElement jsonElement = order.get("oid");
            if (jsonElement != null) {
                orderId = jsonElement.getAsString();
            }
        }
        return orderId;
    }

    /**
     * 透传消息中获取订单号
     */
    public static String getOid(String msg, String type) {

        String oid = null;
        // Tencent payloads here use the passenger message model and take the order id from
        // msg.msgData.orderId.
        if (type.equals(DPushType.TENCENT_PUSH.getName())) {
            final VasPaxCommonPushMsg pushMsg = GsonUtil.fromJson(msg, VasPaxCommonPushMsg.class);
            if (pushMsg != null && pushMsg.msg != null
                    && pushMsg.msg.msgData != null) {
                oid = pushMsg.msg.msgData.orderId;
            }
        } else if (type.equals(DPushType.FCM_PUSH.getName())) {
            // For FCM the oid comes from the "order_status" object through parseOid.
            final JsonObject jsonObject = new JsonParser().parse(msg).getAsJsonObject();
            if (jsonObject != null) {
                oid = parseOid(jsonObject);
            }
        }

        return oid;
    }


}
