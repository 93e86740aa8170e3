/*
 * Gson-bound result of placing an order: a numeric bizCode, text, order ID, session ID, URL and an
 * optional ErrorPopup, which has the same popup shape used by the trip and estimate models.
 */
package com.didiglobal.oasis.business.request.model.confirm;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

// 拼车下单信息
public class PaxNewOrderModel extends OasBaseObject {
    @SerializedName("bizcode")
    public int bizCode;
    @SerializedName("text")
    public String text;
    @SerializedName("popup")
    public ErrorPopup popup;
    @SerializedName("oid")
    public String oid;
    @SerializedName("sessionid")
    public String sessionId;
    @SerializedName("url")
    public String url;
}
