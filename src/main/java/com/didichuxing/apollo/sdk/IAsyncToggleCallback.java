/*
 * Callback interface that receives a ToggleResult whenever a toggle updates.
 */
package com.didichuxing.apollo.sdk;

public interface IAsyncToggleCallback {
    /**
     * toggle更新时触发
     *
     * @param toggleResult
     */
    public void onSuccess(ToggleResult toggleResult);
}
