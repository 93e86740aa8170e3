package com.didi.component.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the estimate's car types as the estimate view shows them: its items, the item
 * selected first, and for a two-price group the item that holds both prices.
 */
public class GroupModel implements Serializable {

    private List<ItemModel> mItemModels;
    private int mDefaultItemIndex;
    /** The two-price item of the group; null for groups with a single price per car. */
    public ItemModel twoPriceModel;
    /** Index of the item selected first when the group shows two prices. */
    public int defaultItemIndexOfTwoPrice;

    public List<ItemModel> getItemModels() {
        return mItemModels;
    }

    public void setItemModels(List<ItemModel> itemModels) {
        mItemModels = itemModels;
    }

    public int getDefaultItemIndex() {
        return mDefaultItemIndex;
    }

    public void setDefaultItemIndex(int index) {
        mDefaultItemIndex = index;
    }
}
