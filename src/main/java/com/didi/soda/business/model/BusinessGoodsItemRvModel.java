/*
 * Carries one menu dish's id, name and amount model; the amount model starts as a new, non-null
 * GoodsAmountModel.
 */
package com.didi.soda.business.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.goods.contract.GoodsAmountModel;

/**
 * A dish of the shop page's menu.
 */
public class BusinessGoodsItemRvModel implements RecyclerModel {
    public String mGoodsId;
    public String mGoodsName;
    public GoodsAmountModel mGoodsAmountModel = new GoodsAmountModel();
}
