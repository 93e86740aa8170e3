package com.didi.soda.goods.repo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The choices made for a dish's options (size, extras), as the dish page and the cart list them.
 */
public class SelectSubItemState implements Serializable {
    public List<MultiSubItemDesc> mMultiSubItemDescList = new ArrayList<>();

    /** One chosen option: its words and its extra price in cents (0 when free). */
    public static class MultiSubItemDesc implements Serializable {
        public String desc;
        public long price;
        public String currency;
    }
}
