/*
 * Callback with a single success method that receives properties as an org.json JSONObject.
 */
package com.didi.component.business.xengine.callback;

import org.json.JSONObject;

public interface XECommitCallback {

    void onSuccess(JSONObject jsonProps);

}
