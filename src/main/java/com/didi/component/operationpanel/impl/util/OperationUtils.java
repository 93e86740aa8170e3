package com.didi.component.operationpanel.impl.util;

import com.didi.component.operationpanel.OperationPanelItemModel;

import java.util.ArrayList;

/**
 * Adds panel buttons subject to the order's button-control flags ({@code CarOrder.buttonControl}).
 * No code or model of the app says which flag stands for which panel button (the only known flag,
 * bit 6, hides the driver bar's phone button), so no flag removes a panel button here: every
 * button asked for is added, in the order asked.
 */
public class OperationUtils {

    public static void addOperationIfButtonControlAllowed(ArrayList<OperationPanelItemModel> items,
                                                          OperationPanelItemModel item, long buttonControl) {
        items.add(item);
    }
}
