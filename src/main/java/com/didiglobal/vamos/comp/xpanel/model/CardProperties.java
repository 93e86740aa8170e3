package com.didiglobal.vamos.comp.xpanel.model;

import android.view.View;

import com.didi.component.core.IComponent;
import com.didichuxing.xpanel.base.XPanelCardData;
import com.didiglobal.oasis.common.xpanel.IGlobalXPanelAdapter;
import com.didiglobal.oasis.common.xpanel.controllers.IXPanelBaseController;

/**
 * One card that the vamos panel holds: its component type and card id, its view, whether it is a
 * service card of the business and is shown, and the panel data that goes to the panel.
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
