// Stand-in for the maker's sign-in SDK: the common answer of the passport server: error number and message.
package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("errno")
    public int errno;
    @SerializedName("error")
    public String error;
}
