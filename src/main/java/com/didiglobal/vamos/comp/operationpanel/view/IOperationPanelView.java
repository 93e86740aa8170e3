/*
 * Contract the operation panel presenter uses to drive its view. It pushes a whole item list
 * through showItems or update and adjusts single entries with addItem, removeItem and updateItem.
 * It asks for a confirmation dialog before cancelling, and calls onRemove when the panel goes away
 * so that child components can be released.
 */
package com.didiglobal.vamos.comp.operationpanel.view;

import com.didi.component.core.IView;
import com.didiglobal.oasis.common.model.VasPreCancelModel;
import com.didiglobal.vamos.comp.operationpanel.AbsOperationPanelPresenter;
import com.didiglobal.vamos.comp.operationpanel.OperationPanelItemModel;

import java.util.ArrayList;

public interface IOperationPanelView extends IView<AbsOperationPanelPresenter> {

    /**
     * 显示el数据
     * @param items
     */
    void showItems(ArrayList<OperationPanelItemModel> items);

     /**
     * 新增el
     * @param item
     */
    void addItem(OperationPanelItemModel item, int position);

    /**
     * 删除el
     * @param item
     */
    void removeItem(OperationPanelItemModel item);

    /**
     * 更新el
     * @param item
     */
    void updateItem(OperationPanelItemModel item);

    /**
     * 更新数据
     * @param items
     */
    void update(ArrayList<OperationPanelItemModel> items);

    /**
     * 系统回调
     */
    void onRemove();

    /**
     * 取消前的确认弹窗
     * @param cancelModel
     */
    void showPreCancelDialog(VasPreCancelModel cancelModel);

}
