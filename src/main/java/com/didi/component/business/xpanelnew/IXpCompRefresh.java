package com.didi.component.business.xpanelnew;

/**
 * A card of the new xpanel that changes its own height (collapse/expand) and tells the panel.
 */
public interface IXpCompRefresh {

    /** Told by the card while its height changes. */
    interface IXpCompRefreshCb {

        /** Before the animation: the height the card goes to, with an offset for the panel. */
        void callback(int offset, int height);

        /** Each step of the card's height animation. */
        void heightAnimValue(int height);
    }
}
