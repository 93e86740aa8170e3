// Stand-in for the maker's third-party sign-in SDK: base of one sign-in channel (no channel can sign in here).
package com.didi.thirdpartylogin.base;

import android.app.Activity;
import android.content.Intent;

public abstract class AbsThirdPartyLoginBase {
    private final String channel;

    public AbsThirdPartyLoginBase(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public abstract void startLogin(Activity activity, ThirdPartyLoginListener callback);

    public abstract void handleLoginResult(int requestCode, int resultCode, Intent data);
}
