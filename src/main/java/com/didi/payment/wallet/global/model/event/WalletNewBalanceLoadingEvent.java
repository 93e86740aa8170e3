/*
 * Holds one public flag, showLoading, which callers set and read directly.
 */
package com.didi.payment.wallet.global.model.event;

public class WalletNewBalanceLoadingEvent {

    public boolean showLoading;
}
