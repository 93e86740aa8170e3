package com.didi.component.business.xpanelnew;

import org.json.JSONObject;

/**
 * A card of the new panel that takes its data as the panel's JSON.
 */
public interface XpNewAdapter {
    void setViewWithData(JSONObject data, IXpCardBindDataReadyCallback readyCallback);
}
