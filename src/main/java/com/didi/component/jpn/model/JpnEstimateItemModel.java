/*
 * Plain data holder for one car-type card in the estimate list: name, seats, icon, price parts,
 * messages, pricing options and selection flags, read by JpnEstimateFullItemView when it binds a
 * card.
 */
package com.didi.component.jpn.model;

import com.didi.travel.psnger.model.response.EstimateItem;

import java.util.List;

public class JpnEstimateItemModel {
    public String carId;
    public int seatCount;
    public String carIcon;

    public int carLevel;
    public String carName;
    public String tagColor;

    public String priceMsg;
    public String pricePre;
    public String priceSuf;
    public String priceDesc;
    public String bottomMsg;

    public String feeMsg;
    public String categoryName;

    public int bid;
    /**
     * Its pricingType chooses the matching entry in pricingList, and a value of 1 switches the
     * card to meter text.
     */
    public EstimateItem estimateItem;

    public List<JpnPricingItemModel> pricingList;

    public boolean isSelected;
    public boolean isShowOriginPrice;

    public String originPrice;

    public JpnRecommendationModel recmdModel;

    public int comboType;

    public int carpoolOrderScene = -1;

    public String designationFeeDesc;

    public int priceDescStyle;
}
