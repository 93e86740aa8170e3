/*
 * Contract between the driver-info presenter and its view: setData supplies the order, and one
 * show method per trip state (before arrival, arrived, in service, ended, cancelled) restyles the
 * card.
 */
package com.didiglobal.vamos.comp.drvinfo.view;

import com.didi.component.core.IView;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.vamos.comp.drvinfo.presenter.AbsDrvinfoPresenter;

public interface IDrvinfoView extends IView<AbsDrvinfoPresenter> {

    /**
     * 司机到达前-司机信息UI处理
     */
    void showDrvInfoBeforeArrived();

    /**
     * 已到达-司机信息UI处理
     */
    void showDrvInfoArrived();

    /**
     * 行程开始-司机信息UI处理
     */
    void showDrvInfoInService();

    /**
     * 行程结束-司机信息UI处理
     */
    void showDrvInfoEndService();

    /**
     * 订单被取消-司机信息UI处理
     */
    void showDrvInfoOnCanceled();

    /**
     * 设置司机信息数据
     */
    void setData(PsngerOrder order);

}
