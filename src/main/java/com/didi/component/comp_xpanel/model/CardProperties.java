package com.didi.component.comp_xpanel.model;

import android.view.View;

import com.didi.component.business.xpanel.sdk.IGlobalXPanelAdapter;
import com.didi.component.business.xpanel.sdk.controllers.IXPanelBaseController;
import com.didi.component.core.IComponent;
import com.didichuxing.xpanel.base.XPanelCardData;

/**
 * One card that a ride page's panel holds: its component type and card id, its view, whether it
 * is a local (service) card and is shown, and the panel data that goes to the panel.
 */
public class CardProperties {
    /** The component type as the caller asked for it. */
    public String mType;
    /** The card id the panel knows the card by. */
    public String mId;
    public IComponent mComponent;
    public View mView;
    public boolean isServiceCard;
    public boolean isVisible = true;
    public IXPanelBaseController mController;
    public IGlobalXPanelAdapter mAdapter;
    public XPanelCardData mXPanelData;
    public XPanelCardData.ICardShow mCardShowCallback;
}
