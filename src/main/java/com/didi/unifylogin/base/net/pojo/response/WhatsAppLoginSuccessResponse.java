/*
 * Login success response adding the Gson-mapped cell_encode field to the base fields.
 */
package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

public class WhatsAppLoginSuccessResponse extends BaseLoginSuccessResponse {

    @SerializedName("cell_encode")
    public String cellEncode;
}
