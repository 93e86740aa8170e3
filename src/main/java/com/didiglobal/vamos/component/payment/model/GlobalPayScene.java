/*
 * Lists, as int constants, the scenes a payment popup can be opened from.
 */
package com.didiglobal.vamos.component.payment.model;

/*
 * 支付弹窗来自哪里
 *
 */
public @interface GlobalPayScene {
    int DEFAULT = 0;
    int END_SERVICE = 1;
}
