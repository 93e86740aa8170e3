/*
 * Contract the price-detail presenter drives: title, subtitle and its visibility, the item list
 * and the car-type image, plus click callbacks for the done button and for single items.
 */
package com.didi.compoent.pricedetail;

import android.view.View;

import com.didi.compoent.pricedetail.adapter.PriceDetailAdapter;
import com.didi.compoent.pricedetail.model.PriceDetailItem;
import com.didi.component.core.IView;

import java.util.List;

public interface IPriceDetailView extends IView<AbsPriceDetailPresent> {
    void setTitle(String title);
    void setSubTitle(String subTitle);
    void setSubTitleVisible(int visible);
    void updateItems(List<PriceDetailItem> items);
    void setOnDoneButtonClickListener(View.OnClickListener onDoneButtonClickListener);
    void setOnItemClickListener(PriceDetailAdapter.OnItemClickListener itemClickListener);
    void setCarTypeImage(String carTypeImage);
}
