// Stand-in for the maker's global payment SDK: the business side of the pay-method list page; the page asks it for fresh methods and it answers with notifyRefreshSuccess/Failed.
package com.didi.sdk.global.sign.presenter;

import com.didi.sdk.global.DidiGlobalPayMethodListData;

public abstract class PayMethodSelectAdapter {
    private DidiGlobalPayMethodListData.PayMethodListParam lastParam;
    private boolean lastRefreshFailed;

    /** The page wants the list again (e.g. after a card was added). */
    protected abstract void refreshPayMethodList(DidiGlobalPayMethodListData.Entrance entrance);

    public void notifyRefreshSuccess(DidiGlobalPayMethodListData.PayMethodListParam param) {
        lastParam = param;
        lastRefreshFailed = false;
    }

    public void notifyRefreshFailed() {
        lastRefreshFailed = true;
    }

    /** The methods of the last successful refresh, or null. */
    public DidiGlobalPayMethodListData.PayMethodListParam getLastParam() {
        return lastParam;
    }

    public boolean isLastRefreshFailed() {
        return lastRefreshFailed;
    }

    public void requestRefresh(DidiGlobalPayMethodListData.Entrance entrance) {
        refreshPayMethodList(entrance);
    }
}
