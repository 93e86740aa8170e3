package com.didi.component.payentrance.model;

/** An entry of the pay entrance card that opens a further page (fee detail, cancel rules…). */
public interface Jumpable {
    /** The entry's kind; 1 is the fee detail, which the price itself opens. */
    int getId();
}
