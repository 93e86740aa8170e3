/*
 * One pricing option of a car card; the item view uses the entry whose type equals the estimate
 * item's pricingType.
 */
package com.didi.component.jpn.model;

public class JpnPricingItemModel {
    public int type;
    public String pricingName;
    public String pricingNameSuffix;
    public String pricingPre;
    public String pricingPrice;
    public String pricingSuf;
    public String data4Detailpage;
    public boolean isSelected;
    public String originFeeDisplay;
    public double originFee;
}
