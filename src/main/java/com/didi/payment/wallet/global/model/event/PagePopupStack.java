/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.didi.payment.wallet.global.model.event;

public class PagePopupStack {
}
