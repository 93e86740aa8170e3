package com.didi.component.business.xpanel.sdk;

import android.view.View;

import org.json.JSONObject;

/**
 * A component presenter that draws a bottom-panel card from the card's server data: the panel
 * hands it the card's data and extensions and shows the view it returns (no card when null).
 */
public interface IGlobalXPanelAdapter {

    View getCustomViewWithData(JSONObject data, JSONObject extension);
}
