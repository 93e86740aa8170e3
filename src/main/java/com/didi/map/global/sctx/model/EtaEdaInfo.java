package com.didi.map.global.sctx.model;

/** The driver's time (ETA) and distance (EDA) still to go, as the share-trip service tells them. */
public class EtaEdaInfo {
    public final int eta;
    public final int eda;

    public EtaEdaInfo(int eta, int eda) {
        this.eta = eta;
        this.eda = eda;
    }
}
