/*
 * Fixes the request-parameter type to String, leaving getRequestParams to subclasses.
 */
package com.didi.component.business.xengine.callback;

public abstract class XEReqStringParamsCallbackImpl implements XEReqParamsCallback<String> {

    public abstract String getRequestParams();
}
