package com.didi.soda.customer.foundation.rpc.entity;

/**
 * A shop page as the server gives it: the shop and its alert notice.
 */
public class BusinessEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public ShopInfo shopInfo;
    public AlertInfo alertInfo;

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
