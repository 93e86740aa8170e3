/*
 * Groups the client's country code, app version and IMEI as plain public strings, with a toString
 * that prints all three.
 */
package com.didi.map.global.flow.scene.order.serving.param;

public class ClientParams {

    /**
     * 国家码
     */
    public String countryId;

    /**
     * 客户端版本
     */
    public String clientVersion;

    /**
     * IMEI
     */
    public String imei;

    /**
     * The arguments come in the order version, country, IMEI, which differs from the field order;
     * since all three are strings, swapping them still compiles.
     */
    public ClientParams(String clientVersion, String countryId, String imei) {
        this.clientVersion = clientVersion;
        this.countryId = countryId;
        this.imei = imei;
    }

    @Override
    public String toString() {
        return "ClientParams{" +
                "clientVersion='" + clientVersion + '\'' +
                ", countryId='" + countryId + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
