package com.didi.component.operationpanel;

import com.didi.component.core.IView;

import java.util.ArrayList;

/** View of the ride operation panel: the presenter pushes the whole list of buttons. */
public interface IOperationPanelView extends IView<AbsOperationPanelPresenter> {

    /** Shows these buttons; an empty list hides the panel. */
    void showItems(ArrayList<OperationPanelItemModel> items);

    /** Called when the presenter is removed. */
    void onRemove();
}
