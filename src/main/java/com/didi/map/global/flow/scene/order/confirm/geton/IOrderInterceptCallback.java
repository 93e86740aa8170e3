/*
 * Receives the result of getOrderInterceptStatus: a start signal, a go-ahead, or an intercept with
 * an error code and dialog text.
 */
package com.didi.map.global.flow.scene.order.confirm.geton;

public interface IOrderInterceptCallback {
    void onIntercept(int errorCode, boolean toastWithDialog, String title, String message, String buttonText);

    void onStart();

    void onContinue();
}
