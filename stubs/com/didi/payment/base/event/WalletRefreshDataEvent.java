// Stand-in for the payment SDK's event: the wallet data changed and pages reload it.
package com.didi.payment.base.event;

public class WalletRefreshDataEvent {
}
