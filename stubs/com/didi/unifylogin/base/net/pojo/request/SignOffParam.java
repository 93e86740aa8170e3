// Stand-in for the maker's sign-in SDK: the sign-out request: the scene, the ticket to revoke and an optional reason.
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class SignOffParam {
    private final int scene;
    private String ticket;
    private String signReason;

    public SignOffParam(Context context, int scene) {
        this.scene = scene;
    }

    public SignOffParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SignOffParam setSignReason(String signReason) {
        this.signReason = signReason;
        return this;
    }

    public int getScene() {
        return scene;
    }

    public String getTicket() {
        return ticket;
    }

    public String getSignReason() {
        return signReason;
    }
}
