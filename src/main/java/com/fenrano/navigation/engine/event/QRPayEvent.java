/*
 * Immutable NaviEvent carrying an updateType and a BigInteger linkId, both fixed at construction
 * and read back through getters.
 */
package com.fenrano.navigation.engine.event;

import java.math.BigInteger;

public class QRPayEvent extends NaviEvent {

    private final int updateType;

    /**
     * Stored as passed, so a null linkId stays null and prints as 'null' in toString.
     */
    private final BigInteger linkId;

    public QRPayEvent(int updateType, BigInteger linkId) {
        this.updateType = updateType;
        this.linkId = linkId;
    }

    @Override
    public String toString() {
        return "QRPayEvent{" +
                "updateType=" + updateType +
                ", linkId=" + linkId +
                '}';
    }

    public int getUpdateType() {
        return updateType;
    }

    public BigInteger getLinkId() {
        return linkId;
    }
}
