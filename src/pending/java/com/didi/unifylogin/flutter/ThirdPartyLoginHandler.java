/*
 * Bridges a third-party sign-in result to the login backend and answers a Flutter method call.
 * When the provider reports success, onSucess builds an AuthParam from the messenger's scene
 * number, the channel, the id token and a sign reason, then calls signByAuth. The backend errno
 * chooses the path: 0 stores the returned account data and hands the token to LoginLogicManager,
 * 41011 stores auth data and moves to the bind-phone state, and anything else returns the error to
 * Flutter. Provider or network failures answer the Flutter result with a fixed token error
 * message.
 */
package com.didi.unifylogin.flutter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.unifylogin.api.LoginActionApi;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.AuthParam;
import com.didi.unifylogin.base.net.pojo.response.AuthResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didichuxing.foundation.rpc.RpcService;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;

public class ThirdPartyLoginHandler implements ThirdPartyLoginListener {

    private Context context;
    private String channel;
    private MethodChannel.Result result;
    private FragmentMessenger messenger;

    public ThirdPartyLoginHandler(Context context, String channel, MethodChannel.Result result) {
        this.context = context;
        this.result = result;
        this.channel = channel;
        this.messenger = LoginLogicManager.getMessenger();
    }

    @Override
    public void onSucess(final String idToken, String mAccessToken) {
        // The first-install listener's reason wins when non-empty; a null listener or empty reason
        // falls back to LoginActionApi.loginReason.
        String reason = null;
        if (ListenerManager.getFirstInstallListener() != null) {
            reason = ListenerManager.getFirstInstallListener().reasonOfFirstInstall();
        }

        // Fetched again so the request and callbacks use the messenger current when the provider
        // answers, not the one captured at construction.
        messenger = LoginLogicManager.getMessenger();
        AuthParam signByPreAuthParam = new AuthParam(context, messenger.getSceneNum())
                .setAuthChannel(channel)//三方
                .setIdToken(idToken)
                .setSignReason(TextUtils.isEmpty(reason) ? LoginActionApi.loginReason : reason);

        LoginModel.getNet(context).signByAuth(signByPreAuthParam, new RpcService.Callback<AuthResponse>() {

            @Override
            public void onSuccess(AuthResponse signByPreAuthResponse) {
                // Channel and scene are recorded before branching, so every errno path leaves the
                // messenger in the third-party login scene.
                messenger.setChannel(channel);
                messenger.setScene(LoginScene.SCENE_THIRD_LOGIN);

                switch (signByPreAuthResponse.errno) {
                    case 0: {
                        messenger.updateOmegaScene(LoginScene.SCENE_THIRD_LOGIN);
                        new LoginOmegaUtil("tone_p_x_login_user_enter").send();
                        if (!TextUtils.isEmpty(signByPreAuthResponse.email)) {
                            messenger.setHideEmail(signByPreAuthResponse.email);
                        }

                        // Email and credential overwrite stored values only when non-empty, but
                        // cell is written even if it is empty.
                        if (!TextUtils.isEmpty(signByPreAuthResponse.credential)) {
                            messenger.setCredential(signByPreAuthResponse.credential);
                        }

                        messenger.setCell(signByPreAuthResponse.cell);
                        // This branch sends no reply itself; the Flutter result is passed on to
                        // handToken.
                        new LoginLogicManager(context).handToken(signByPreAuthResponse, result);
                        break;
                    }
                    // 需要绑定手机号
                    case 41011: {
                        messenger.setAuthInfo(signByPreAuthResponse.data);
                        messenger.setIdtoken(idToken);
                        messenger.updateOmegaScene(LoginScene.SCENE_THIRD_LOGIN);
                        new LoginLogicManager(context).transform(LoginState.STATE_BIND_THIRD_PHONE);
                        // Answers ok because 41011 is treated as a step change, not an error.
                        result.success(Result.ok());
                        break;
                    }
                    default: {
                        // An errno without message text gets the generic network error string, so
                        // Flutter receives something to show.
                        if (TextUtils.isEmpty(signByPreAuthResponse.error)) {
                            signByPreAuthResponse.error = context.getString(R.string.login_unify_net_error);
                        }
                        result.success(Result.from(signByPreAuthResponse));
                        break;
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                result.success(Result.error(context.getString(R.string.login_unify_third_party_get_token_error)));
            }
        });
    }

    @Override
    public void onFailure(Exception e) {
        result.success(Result.error(context.getString(R.string.login_unify_third_party_get_token_error)));
    }
}
