package com.didi.component.framework.template.routeditor.view;

/**
 * route editor adapter
 */
public interface IRouterEditorItemTouchHelperAdapter {

    /**
     * 交换
     *
     * @param fromPosition
     * @param toPosition
     */
    void onItemMove(int fromPosition, int toPosition);

}
