// Stand-in for the maker's card-panel SDK (xpanel): the business side of the panel: which cards to show, card views by id, load errors.
package com.didichuxing.xpanel.agent;

import com.didichuxing.xpanel.agent.net.BaseObject;
import com.didichuxing.xpanel.base.XPanelCardData;

import org.json.JSONObject;

import java.util.List;

public interface IXPanelAgentListener {
    void toShow(List<XPanelCardData> cards);

    XPanelCardData getViewById(String id, String template, JSONObject data, JSONObject metaData);

    void loadError(BaseObject error);
}
