/*
 * Logs the user out by sending a sign-off request carrying the stored token and then clearing the
 * local login store. The public two-argument variant does nothing when no login is active;
 * otherwise it runs the silent path, then notifies every registered logout listener and writes a
 * log entry. The request is fire-and-forget: both callbacks are empty.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class LoginOutManager {

    /**
     * 普通注销
     */
    public void loginOut(final Context context) {
        loginOut(context, null);
    }

    /**
     * 注销，并通知注销监听
     *
     * @param reason  注销原因
     */
    public void loginOut(final Context context, String reason) {
        // Returns early with no request and no listener calls when nobody is logged in;
        // silenceLoginOut itself has no such guard.
        if (!OneLoginFacade.getStore().isLoginNow()) {
            return;
        }
        silenceLoginOut(context, reason);

        for (LoginListeners.LoginOutListener listener : ListenerManager.getLoginOutListeners()) {
            listener.onSuccess();
        }
        LoginLog.write("loginOut");
    }

    /**
     * 静默注销（不通知注销监听）
     */
    public void silenceLoginOut(final Context context, String reason) {
        SignOffParam param = new SignOffParam(context, LoginScene.SCENE_LOGINOUT.getSceneNum())
                .setTicket(LoginStore.getInstance().getToken());

        // A null or empty reason leaves the sign reason unset.
        if (!TextUtils.isEmpty(reason)) {
            param.setSignReason(reason);
        }
        LoginModel.getNet(context).signOff(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {

            }

            @Override
            public void onFailure(IOException e) {

            }
        });
        // Runs right after the request is issued, not in its callback, so local state is cleared
        // whether the server call succeeds or fails; the ticket was already copied into param
        // above.
        LoginStore.getInstance().loginOutClean();
    }

}
