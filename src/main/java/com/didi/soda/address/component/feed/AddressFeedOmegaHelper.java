package com.didi.soda.address.component.feed;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracking of the address list page: one shared helper, attached to the page that shows the list.
 */
class AddressFeedOmegaHelper {
    private static final AddressFeedOmegaHelper INSTANCE = new AddressFeedOmegaHelper();

    private ScopeContext mScopeContext;
    private String mRecId;
    private int mHistoryNum;

    static AddressFeedOmegaHelper getInstance() {
        return INSTANCE;
    }

    void attach(ScopeContext scopeContext) {
        mScopeContext = scopeContext;
    }

    /** Only the page that attached last detaches it. */
    void detach(ScopeContext scopeContext) {
        if (mScopeContext == scopeContext) {
            mScopeContext = null;
        }
    }

    void openAddressHomePage(int from) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("from", from);
        OmegaSDK.trackEvent("sailing_c_x_address_page_sw", attrs);
    }

    /** An address was chosen: its kind (location, current, history), ids and the list it came from. */
    void trackActionOnAddress(int addressType, String aid, String poiId) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("address_type", addressType);
        attrs.put("aid", aid);
        attrs.put("poi_id", poiId);
        attrs.put("rec_id", mRecId);
        attrs.put("history_num", mHistoryNum);
        OmegaSDK.trackEvent("sailing_c_x_address_choose_ck", attrs);
    }

    void trackOpenGps() {
        OmegaSDK.trackEvent("sailing_c_x_address_open_gps_ck", new HashMap<>());
    }

    /** A new list came: later events carry its recommendation id and its number of saved addresses. */
    void resetAddressTrackerNum(int from, String recId, List<AddressEntity> historyList) {
        mRecId = recId;
        mHistoryNum = historyList == null ? 0 : historyList.size();
    }
}
