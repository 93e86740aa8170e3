// Stand-in for the maker's card-panel SDK (xpanel): handles the links that cards open.
package com.didichuxing.xpanel.agent;

import com.didichuxing.xpanel.base.XPanelCardData;

public interface IXPanelAgentClickListener {
    void clickUri(String uri, XPanelCardData data);

    boolean dispatchClickUri(String uri, XPanelCardData data, String id);
}
