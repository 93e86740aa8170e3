/*
 * Declares a class with no state, so instances differ only by type.
 */
package com.didi.payment.wallet.global.model.event;

public class WalletSignUpSuccessEvent {
}
