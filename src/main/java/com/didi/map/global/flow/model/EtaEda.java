package com.didi.map.global.flow.model;

/**
 * Time (minutes) and distance (metres) still to go.
 */
public class EtaEda {
    public int eta;
    public int eda;

    public EtaEda() {
    }

    public EtaEda(int eta, int eda) {
        this.eta = eta;
        this.eda = eda;
    }

    @Override
    public String toString() {
        return "EtaEda{eta=" + eta + ", eda=" + eda + "}";
    }
}
