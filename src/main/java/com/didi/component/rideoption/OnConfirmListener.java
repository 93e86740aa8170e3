package com.didi.component.rideoption;

/** Told when the choice of a ride option is confirmed; the option view keeps none yet. */
public interface OnConfirmListener {
}
