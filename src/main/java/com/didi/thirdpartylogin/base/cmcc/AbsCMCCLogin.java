/*
 * Base class for CMCC login integrations. It passes a channel name to the shared third-party login
 * base and leaves the generic startLogin and activity-result hooks empty. Subclasses must open the
 * operator's authorization page with a caller-supplied view and a listener that can also report a
 * cancel.
 */
package com.didi.thirdpartylogin.base.cmcc;

import android.app.Activity;
import android.content.Intent;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;

/**
 * 所有中国移动SDK需要实现的接口，实现中国移动SDK初始化以及接入。
 */
public abstract class AbsCMCCLogin extends AbsThirdPartyLoginBase {

    public static final String URL_CMCC_LAW = "http://wap.cmpassport.com/resources/html/contract.html";

    public static final String CMCC_CHANNEL = "Operator";

    public AbsCMCCLogin(String channel) {
        super(channel);
    }

    /**
     * Empty by default. For this family the abstract entry point is startAuthorizationPage, not
     * this method.
     */
    @Override
    public void startLogin(Activity activity, ThirdPartyLoginListener callback) {
    }

    /**
     * 唤起中国移动授权页，并实现getToken 接口
     */
    public abstract void startAuthorizationPage(Activity activity, CMCCLoginViewBase loginViewBase, CMCCLoginListener callback);

    @Override
    public void handleLoginResult(int requestCode, int resultCode, Intent data) {
        // not use
    }

    /**
     * Callback pair for a phone lookup: it delivers either the number or the exception that
     * stopped it.
     */
    public interface GetPhoneListener {
        void onSucess(String phone);
        void onFailure(Exception e);
    }
}
