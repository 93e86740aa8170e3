// Stand-in for the maker's global payment SDK: what its pay-method list page is given (the methods, where it is opened from) and what it returns (the methods picked).
package com.didi.sdk.global;

import java.io.Serializable;
import java.util.List;

public final class DidiGlobalPayMethodListData {
    private DidiGlobalPayMethodListData() {
    }

    /** Where the list page is opened from. */
    public enum Entrance {
        FROM_PAY_ESTIMATION
    }

    public static class PayMethodListParam implements Serializable {
        public Entrance entrance;
        public List<PayMethodInfo> list;
        public List<Object> groupList;

        public PayMethodListParam(Entrance entrance) {
            this.entrance = entrance;
        }
    }

    /** One method on the list page. */
    public static class PayMethodInfo implements Serializable {
        public int channelId;
        public String title;
        public String cardNo;
        public String cardIndex;
        public String iconUrl;
        public boolean isSelected;
        public boolean isEnabled = true;
    }

    public static class PayMethodListResult implements Serializable {
        public List<SelectedPayMethod> selectedPayMethods;
        public boolean hasRefreshed;
        public int combinedTags;
    }

    public static class SelectedPayMethod implements Serializable {
        public int channelId;
        public String cardIndex;
        public String cardNo;
        public String iconUrl;
        public boolean hasCoupon;
    }
}
