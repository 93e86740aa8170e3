/*
 * Fixes the request-parameter type to an org.json JSONObject, leaving getRequestParams to
 * subclasses.
 */
package com.didi.component.business.xengine.callback;

import org.json.JSONObject;

public abstract class XEReqJSONParamsCallbackImpl implements XEReqParamsCallback<JSONObject> {

    public abstract JSONObject getRequestParams();
}
