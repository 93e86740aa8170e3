/*
 * Holds the reply body shared by the trip state changes, mapped from JSON by Gson field names: a
 * data wrapper carrying an optional popup, an error message made of an icon and rich text, and
 * verification page info.
 */
package com.didi.oasis.statemachine.business.model;

import com.didi.map.global.flow.component.departure.bubble.GlobalRichInfo;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class BaseServingModel extends OasBaseObject {

    @SerializedName("data")
    public DataWrap data;

    public static class DataWrap {
        @SerializedName("popup")
        public TripPopupModel popup;

        @SerializedName("err_msg")
        public ErrMsg errMsg;

        @SerializedName("verify_page_info")
        public TripVerifyPageInfo verifyPageInfo;
    }

    // err_msg 报错信息展示
    public static class ErrMsg {
        @SerializedName("icon")
        public String icon; // 图标ID

        @SerializedName("text")
        public GlobalRichInfo text; // 文本
    }
}
