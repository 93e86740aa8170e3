package com.didi.soda.business.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

/**
 * A menu category of the shop page, as its tab shows it: the name differs when selected (for
 * example with the count of dishes).
 */
public class BusinessCategoryRvModel implements RecyclerModel {
    public String mCateId;
    public CharSequence mSelectedCateName;
    public CharSequence mUnSelectedCateName;
}
