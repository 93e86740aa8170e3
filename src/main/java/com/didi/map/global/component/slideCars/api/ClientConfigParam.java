/*
 * Bundles the client settings as final public fields, each set once by the constructor without
 * checks. NavigatorPresenter does not put any of them into the request body.
 */
package com.didi.map.global.component.slideCars.api;

/**
 * The client's settings sent with a nearby-car request.
 */
public class ClientConfigParam {
    public final String locale;
    public final String mapType;
    public final String idfa;
    public final String originId;
    public final int mixFlag;
    public final String a3Token;

    public ClientConfigParam(String locale, String mapType, String idfa, String originId, int mixFlag, String a3Token) {
        this.locale = locale;
        this.mapType = mapType;
        this.idfa = idfa;
        this.originId = originId;
        this.mixFlag = mixFlag;
        this.a3Token = a3Token;
    }
}
