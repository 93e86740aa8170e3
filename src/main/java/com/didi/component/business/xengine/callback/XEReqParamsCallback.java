/*
 * Supplies request parameters of type T for a template; XEReqParamsRegister stores one per
 * template name.
 */
package com.didi.component.business.xengine.callback;

public interface XEReqParamsCallback<T> {

    T getRequestParams();
}
