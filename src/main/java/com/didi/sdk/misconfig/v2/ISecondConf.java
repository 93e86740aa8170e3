package com.didi.sdk.misconfig.v2;

/**
 * The config of one business group (e.g. "vamos"), registered in {@link SecondConfProxy}.
 */
public interface ISecondConf {

    void getSecConfigFromNet(double lat, double lng, int cityId);

    boolean isCityOpen(String groupType);
}
