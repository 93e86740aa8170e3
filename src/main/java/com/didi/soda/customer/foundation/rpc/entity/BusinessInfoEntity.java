package com.didi.soda.customer.foundation.rpc.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A shop of a feed or of the search results, with the dishes that matched the search.
 */
public class BusinessInfoEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public String shopId;
    public String shopName;
    public String logoImg;
    /** Delivery time and fee, as the server words them. */
    public String deliveryDesc;
    public int exactMatchType;
    public String matchItemIds;
    @SerializedName("items")
    public List<ItemEntity> items;

    /** A dish of the shop. */
    public static class ItemEntity implements IEntity {
        private static final long serialVersionUID = 1L;

        public String itemId;
        public String itemName;
        public String priceDisplay;
        public int status;
    }
}
