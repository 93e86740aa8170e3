/*
 * A mutable pair of int values, eta and eda, set by the constructor or setters and printed by
 * toString; nothing checks their units or range.
 */
package com.didi.map.global.model;

public class EtaEdaInfo {

    private int eta;
    private int eda;

    public EtaEdaInfo(int eta, int eda) {
        this.eta = eta;
        this.eda = eda;

    }

    public int getEta() {
        return eta;
    }

    public void setEta(int eta) {
        this.eta = eta;
    }

    public int getEda() {
        return eda;
    }

    public void setEda(int eda) {
        this.eda = eda;
    }

    @Override
    public String toString() {
        return "EtaEdaInfo{" +
                "eta=" + eta +
                ", eda=" + eda +
                '}';
    }
}
