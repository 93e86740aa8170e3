/*
 * Event carrying new eta and eda texts for the map as already formatted strings, either of which
 * may be null.
 */
package com.didiglobal.oasis.business.event;

public class MapEtaEdaUpdateEvent {
    public String etaString;
    public String edaString;
    public MapEtaEdaUpdateEvent(String etaString, String edaString) {
        this.etaString = etaString;
        this.edaString = edaString;
    }
}
