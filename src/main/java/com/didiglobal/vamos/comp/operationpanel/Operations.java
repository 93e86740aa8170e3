/*
 * Item ids plus shared static item models that presenters add to the panel or remove from it, for
 * example HELP in removeItem.
 */
package com.didiglobal.vamos.comp.operationpanel;

import com.quavaro.R;

public class Operations {

    public static final int ID_SOS = 1;
    public static final int ID_PHONE = 2;
    public static final int ID_IM = 3;
    public static final int ID_SHARE = 4;
    public static final int ID_HELP = 5;
    public static final int ID_BLOCK = 6;
    public static final int ID_CANCEL = 999;
    public static final int ID_COMPONENT = 100;

    public static final OperationPanelItemModel CANCEL = new OperationPanelItemModel(ID_CANCEL, R.string.global_operation_panel_cancel, 0, Integer.MAX_VALUE);
    public static final OperationPanelItemModel SHARE = new OperationPanelItemModel(ID_SHARE, R.string.global_operation_panel_share, R.drawable.global_vamos_operation_panel_share);
    public static final OperationPanelItemModel HELP = new OperationPanelItemModel(ID_HELP, R.string.global_operation_panel_help, R.drawable.global_vamos_operation_panel_help_btn_bg);
    /**
     * IM and PHONE share ID_COMPONENT, so their id cannot tell them apart; only the string given
     * to the constructor differs.
     */
    public static final OperationPanelItemModel IM = new OperationPanelItemModel(ID_COMPONENT, "vas_im");
    public static final OperationPanelItemModel PHONE = new OperationPanelItemModel(ID_COMPONENT, "vas_phone");
}
