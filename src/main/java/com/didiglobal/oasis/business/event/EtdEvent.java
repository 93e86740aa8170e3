/*
 * Event that wraps an etd value as a ready-made string with no parsing.
 */
package com.didiglobal.oasis.business.event;

public class EtdEvent {
    public String etd;

    public EtdEvent(String etd) {
        this.etd = etd;
    }
}
