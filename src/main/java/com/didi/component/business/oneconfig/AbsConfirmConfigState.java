package com.didi.component.business.oneconfig;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;

/**
 * How the confirm page reacts when its start moves: whether the start's city config has to be
 * asked for again before a price is shown. Subclasses decide by city or by business.
 */
public abstract class AbsConfirmConfigState {

    protected BusinessContext mBusinessContext;
    protected IConfirmConfigCallback mConfigCallback;
    /** The suggestion page is over the confirm page; results wait until it closes. */
    protected boolean isInSugPage;

    public AbsConfirmConfigState(BusinessContext businessContext, IConfirmConfigCallback configCallback) {
        mBusinessContext = businessContext;
        mConfigCallback = configCallback;
    }

    public void setInSugPage(boolean inSugPage) {
        isInSugPage = inSugPage;
    }

    public abstract void subscribeConfig();

    public abstract void unsubscribeConfig();

    /** True when a fetch was started and its result decides what the page shows. */
    public abstract boolean dispatchInterceptStartAddress(Address startAddress);

    public abstract void reGetMisConfigFromNet();
}
