package com.didi.soda.customer.foundation.rpc.entity;

import java.util.List;

/**
 * A shop page as the server gives it: the shop, its alert notice and its search hot words.
 */
public class BusinessEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public ShopInfo shopInfo;
    public AlertInfo alertInfo;
    /** Words people search for in this shop. */
    public List<String> hotWords;

    /** The shop. */
    public static class ShopInfo implements IEntity {
        private static final long serialVersionUID = 1L;

        public String shopId;
        /** 1 open, 2 busy, 3 closed. */
        public int cShopStatus;
    }

    /** A notice the shop shows on its page. */
    public static class AlertInfo implements IEntity {
        private static final long serialVersionUID = 1L;

        public String content;
    }
}
