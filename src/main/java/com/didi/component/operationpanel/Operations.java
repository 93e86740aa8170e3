package com.didi.component.operationpanel;

import com.quavaro.R;

/**
 * The buttons of the ride operation panel. The click handlers switch on these ids: 512 cancels
 * the trip, 517 gives up a failed booking and 518 books again. Cancel sorts last.
 */
public class Operations {

    public static final int ID_CANCEL = 512;
    public static final int ID_GIVE_UP_ORDER = 517;
    public static final int ID_RESTART_ORDER = 518;

    public static final OperationPanelItemModel CANCEL = new OperationPanelItemModel(ID_CANCEL, R.string.global_operation_panel_cancel, R.drawable.p3_operation_panel_cancel, Integer.MAX_VALUE);
    public static final OperationPanelItemModel GIVE_UP_ORDER = new OperationPanelItemModel(ID_GIVE_UP_ORDER, R.string.p3_operation_panel_give_up, R.drawable.p3_operation_panel_cancel, 1);
    public static final OperationPanelItemModel RESTART_ORDER = new OperationPanelItemModel(ID_RESTART_ORDER, R.string.p3_operation_panel_restart, R.drawable.p3_operation_panel_restart, 2);
}
