/*
 * Plain data for one row of the price-detail list, where type selects the row kind and which of
 * the string fields are read.
 */
package com.didi.compoent.pricedetail.model;

public class PriceDetailItem {

    public static final int TYPE_TOTAL_PRICE = 0;
    public static final int TYPE_ITEM_PRICE = 1;
    public static final int TYPE_SUB_ITEM_PRICE = 4;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_H5 = 3;
    public static final int TYPE_TWO_PRICE = 5;
    public static final int TYPE_NOT_MATCH_HEADER = 6;

    /**
     * Holds one of the TYPE_ constants; PriceDetailModel sets 0, 1, 2, 3 and 4.
     */
    public int type;

    public String title;
    public String price;
    public String priceUnit;

    public String color;

    public String content;
    public String contentTitle;
    public String contentColor;

    public String date;

}
