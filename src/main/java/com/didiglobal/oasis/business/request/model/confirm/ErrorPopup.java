/*
 * Describes a popup parsed from JSON: a title, a message, a template ID and a list of Option
 * buttons, each with a type and an OptionData payload of URL and IDs. OnOptionClickListener hands
 * a click handler both the tapped View and its Option, so the handler can branch on Option.type.
 */
package com.didiglobal.oasis.business.request.model.confirm;

import android.view.View;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorPopup implements OasGsonStruct {
    @SerializedName("title")
    public String title;
    @SerializedName("show_msg")
    public String showMsg;
    @SerializedName("options")
    public List<Option> options;
    @SerializedName("template_id")
    public int template_id;

    public interface OnOptionClickListener {
        void onClick(View selector, Option option);
    }

    public class Option implements OasGsonStruct {
        /**
         * These are compared against type; a type outside 0, 1 and 3 matches none of these
         * constants.
         */
        public static final int CANCEL = 0;
        public static final int OK = 1;
        public static final int URL = 3;

        @SerializedName("text")
        public String text;
        @SerializedName("type")
        public int type;
        @SerializedName("data")
        public OptionData data;
    }

    public class OptionData implements OasGsonStruct {
        @SerializedName("url")
        public String url;

        @SerializedName("business_id")
        public int businessId;

        @SerializedName("product_id")
        public int productId;

        @SerializedName("order_id")
        public String orderId;

        @SerializedName("trip_id")
        public String tripId;
    }
}
