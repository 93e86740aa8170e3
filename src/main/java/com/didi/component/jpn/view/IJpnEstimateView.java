/*
 * View contract the estimate presenter drives. On top of the container and base estimate view
 * interfaces, it fills the car list (either a selected subset with the full list, or the full list
 * alone) and shows an error state, a pull-up hint or an activity label.
 */
package com.didi.component.jpn.view;

import com.didi.component.core.IViewContainer;
import com.didi.component.estimate.view.IEstimateView;
import com.didi.component.jpn.model.JpnEstimateItemModel;
import com.didi.component.jpn.model.JpnOpActivityModel;

import java.util.List;

public interface IJpnEstimateView extends IViewContainer, IEstimateView {

    /**
     * 设置机型列表
     *
     * @param selectedList 选择后的车型列表
     * @param allList      所有车型列表
     */
    void setData(List<JpnEstimateItemModel> selectedList, List<JpnEstimateItemModel> allList);

    /**
     * 设置数据
     *
     * @param data 所有车型列表
     */
    void setData(List<JpnEstimateItemModel> data);

    /**
     * 显示价格获取错误页
     */
    void showError(List<JpnEstimateItemModel> model);

    /**
     * 显示可拉抬的提示文案
     */
    void showPullableHint();

    /**
     * Displays the activity label described by the model's titles, content, colour and icon.
     */
    void showOpActivityLabel(JpnOpActivityModel model);
}
