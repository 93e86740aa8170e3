// Stand-in for the maker's sign-in SDK: the answer of a successful sign-in: the ticket (token) and the user id.
package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

public class BaseLoginSuccessResponse extends BaseResponse {
    @SerializedName("ticket")
    public String ticket;
    @SerializedName("uid")
    public long uid;
}
