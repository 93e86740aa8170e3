package com.didi.component.operationpanel;

import com.quavaro.R;

/**
 * The buttons of the ride operation panel. The click handlers switch on these ids: 512 cancels
 * the trip, 513 shares it, 514 opens help, 515 shows the PIN, 516 changes the destination (or
 * opens the route editor), 517 gives up a failed booking, 518 books again, 519 calls for help
 * (SOS), 520 is the split fare card, 521 starts a split fare and 528 cancels it, 522 sends the
 * receipt and 529 opens the expensive-compensation page. Cancel sorts last.
 */
public class Operations {

    public static final int ID_CANCEL = 512;
    public static final int ID_GIVE_UP_ORDER = 517;
    public static final int ID_RESTART_ORDER = 518;

    public static final OperationPanelItemModel CANCEL = new OperationPanelItemModel(ID_CANCEL, R.string.global_operation_panel_cancel, R.drawable.p3_operation_panel_cancel, Integer.MAX_VALUE);
    public static final OperationPanelItemModel GIVE_UP_ORDER = new OperationPanelItemModel(ID_GIVE_UP_ORDER, R.string.p3_operation_panel_give_up, R.drawable.p3_operation_panel_cancel, 1);
    public static final OperationPanelItemModel RESTART_ORDER = new OperationPanelItemModel(ID_RESTART_ORDER, R.string.p3_operation_panel_restart, R.drawable.p3_operation_panel_restart, 2);

    public static final OperationPanelItemModel SHARE = new OperationPanelItemModel(513, R.string.global_operation_panel_share, R.drawable.global_vamos_operation_panel_share, 3);
    public static final OperationPanelItemModel HELP = new OperationPanelItemModel(514, R.string.global_operation_panel_help, R.drawable.global_vamos_operation_panel_help_btn_bg, 4);
    public static final OperationPanelItemModel PIN = new OperationPanelItemModel(515, R.string.p5_operation_panel_pin, R.drawable.p5_operation_panel_pin, 5);
    public static final OperationPanelItemModel UPDATE_DEST = new OperationPanelItemModel(516, R.string.p5_operation_panel_update_dest, R.drawable.p5_operation_panel_dest, 1);
    public static final OperationPanelItemModel ROUTE_EDITOR = new OperationPanelItemModel(516, R.string.p5_operation_panel_route_editor, R.drawable.p5_operation_panel_dest, 1);
    public static final OperationPanelItemModel SPLIT_FARE = new OperationPanelItemModel(521, R.string.p5_operation_panel_split_fare, R.drawable.p5_operation_panel_split_fare, 6);
    public static final OperationPanelItemModel SPLIT_FARE_CANCEL = new OperationPanelItemModel(528, R.string.p5_operation_panel_split_fare_cancel, R.drawable.p5_operation_panel_split_fare, 6);
    public static final OperationPanelItemModel INVOICE = new OperationPanelItemModel(522, R.string.p5_operation_panel_invoice, 0, 7);
    public static final OperationPanelItemModel INVOICE_WITH_ICON = new OperationPanelItemModel(522, R.string.p5_operation_panel_invoice, R.drawable.p5_operation_panel_invoice, 7);
    public static final OperationPanelItemModel EXPENSIVE_COMPENSATION = new OperationPanelItemModel(529, R.string.p5_operation_panel_expensive_compensation, R.drawable.global_operation_panel_expensive_compensation, 8);
}
