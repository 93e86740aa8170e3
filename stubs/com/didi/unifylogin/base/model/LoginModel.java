// Stand-in for the maker's sign-in SDK: the passport requests. There is no passport server here: a sign-out is taken when it
// names a ticket and refused otherwise, answered on the calling thread.
package com.didi.unifylogin.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didichuxing.foundation.rpc.RpcService;

public final class LoginModel {
    private static final LoginModel NET = new LoginModel();

    private LoginModel() {
    }

    public static LoginModel getNet(Context context) {
        return NET;
    }

    public void signOff(SignOffParam param, RpcService.Callback<BaseResponse> callback) {
        BaseResponse response = new BaseResponse();
        if (param == null || TextUtils.isEmpty(param.getTicket())) {
            response.errno = 40001;
            response.error = "no ticket";
        }
        callback.onSuccess(response);
    }
}
