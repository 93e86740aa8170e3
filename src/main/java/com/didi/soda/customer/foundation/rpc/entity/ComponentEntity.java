package com.didi.soda.customer.foundation.rpc.entity;

import com.didi.soda.customer.foundation.rpc.entity.topgun.ComponentEntity.ComponentV2;
import com.google.gson.annotations.SerializedName;

/**
 * One component of a search result module: its type ("shopSmall", "shopSlide", "searchWords",
 * "shopWithItems"), the data of that type and, for server-drawn ones, its template.
 */
public class ComponentEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public String type;
    @SerializedName("shopInfo")
    public BusinessInfoEntity mBusinessInfoEntity;
    @SerializedName("slideShops")
    public SlideBusinessInfoEntity mSlideBusinessInfoEntity;
    @SerializedName("searchWords")
    public SearchWordsEntity mSearchWordsEntity;
    @SerializedName("componentV2")
    public ComponentV2 mComponentV2;
}
