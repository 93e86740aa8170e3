/*
 * Declares what a passenger info view offers its presenter: four trip-phase display methods that
 * switch layouts, plus methods to fill in trip data and the nullable pay info.
 */
package com.didiglobal.vamos.comp.psgerinfo.view;

import com.didi.component.core.IView;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didiglobal.vamos.comp.psgerinfo.presenter.AbsPsgerinfoPresenter;

import javax.annotation.Nullable;

public interface IPsgerinfoView extends IView<AbsPsgerinfoPresenter> {
    void showPsgerInfoBeforeArrived();

    void showPsgerInfoArrived();

    void showPsgerInfoInService();

    void showPsgerInfoEndService();

    void setData(DrvTripDetail tripInfo);

    void showPayInfo(@Nullable DrvTripDetail.PayInfo payInfo);

}
