package com.didi.component.unenablecity;

import com.didi.component.core.IView;
import com.didi.travel.psnger.model.response.OrderBanCardInfo;

/**
 * The card of a passenger whose ordering is suspended.
 */
public interface IOrderBanView extends IView<AbsUnableCityPresenter> {

    void setOrderBanCardInfo(OrderBanCardInfo info);
}
