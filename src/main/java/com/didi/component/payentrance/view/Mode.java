package com.didi.component.payentrance.view;

/** What the pay entrance card shows: the pay button, the paid bill, or the risk notice. */
public enum Mode {
    /** The bill waits to be paid: the card offers its pay button. */
    NormalPay,
    /** The bill is paid: the card shows the card used (or offers to bind one). */
    FinishPay,
    /** The payment was stopped by the risk check. */
    RISKVIEW
}
