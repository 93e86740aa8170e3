package com.didi.component.operationpanel;

import android.view.View;

import com.didi.component.core.IView;
import com.didi.travel.psnger.model.response.GlobalRichInfo;

import java.util.ArrayList;

/**
 * View of the ride operation panel: the presenter pushes the whole list of buttons or changes
 * single ones, and may point a guide text at a button.
 */
public interface IOperationPanelView extends IView<AbsOperationPanelPresenter> {

    /** Shows these buttons; an empty list hides the panel. */
    void showItems(ArrayList<OperationPanelItemModel> items);

    /** Replaces the shown button that equals this one. */
    default void updateItem(OperationPanelItemModel item) {
    }

    /** Replaces all buttons; an empty list changes nothing. */
    default void update(ArrayList<OperationPanelItemModel> items) {
    }

    default void setTitle(GlobalRichInfo richInfo) {
    }

    default void addItem(OperationPanelItemModel item, int position) {
    }

    default void removeItem(OperationPanelItemModel item) {
    }

    default void setVisible(boolean visible) {
    }

    /** A guide text over the button. */
    default void showPopup(OperationPanelItemModel item, String msg) {
    }

    default void showPopup(OperationPanelItemModel item, String msg, View.OnClickListener closeListener) {
    }

    default void showPopup(OperationPanelItemModel item, String msg, int positionY, int positionX, View.OnClickListener closeListener) {
    }

    default void dismissPopup() {
    }

    /** Called when the presenter is removed. */
    void onRemove();
}
