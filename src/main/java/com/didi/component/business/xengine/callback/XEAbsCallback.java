/*
 * Common base for UI and logic callbacks: a scene string used for filtering and a failure hook
 * that receives an exception.
 */
package com.didi.component.business.xengine.callback;

public interface XEAbsCallback {

    /**
     * 回调所属的场景，用于过滤
     */
    String getScene();

    void onFailed(Exception e);
}
