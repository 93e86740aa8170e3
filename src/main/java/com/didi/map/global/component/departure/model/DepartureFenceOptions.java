package com.didi.map.global.component.departure.model;

/** Options of the departure pin inside a fence (airport, station). */
public class DepartureFenceOptions {
    /** The step the fence card wizard starts at. */
    public int cardWizardStart;
}
