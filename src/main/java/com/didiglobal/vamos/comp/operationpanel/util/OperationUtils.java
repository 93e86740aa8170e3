/*
 * Turns a list of integer button-control ids into operation panel entries. Each recognised id
 * appends one entry to the caller's list, in the order the ids arrive. Id 1 builds a fresh SOS
 * entry whose label embeds the number from SfEmergencyNumHelper. Ids 2 to 5 and 999 append the
 * matching shared Operations constants, and any other id is skipped.
 */
package com.didiglobal.vamos.comp.operationpanel.util;

import com.didi.safetoolkit.business.emergency.SfEmergencyNumHelper;
import com.didi.safetoolkit.util.SfStringGetter;
import com.didiglobal.vamos.comp.operationpanel.OperationPanelItemModel;
import com.didiglobal.vamos.comp.operationpanel.Operations;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class OperationUtils {

    /**
     * A null id list leaves items untouched. Duplicate ids add duplicate entries: for example, [2,
     * 2, 999] appends PHONE, PHONE, CANCEL after whatever items already held.
     */
    public static void addOperationIfButtonControlAllowed(ArrayList<OperationPanelItemModel> items, List<Integer> buttonControlIdList) {
        if (buttonControlIdList == null) {
            return;
        }

        for (int control : buttonControlIdList) {
            switch (control) {
                case 1: // SOS
                    items.add(new OperationPanelItemModel(1, SfStringGetter.getString(R.string.sf_toolkit_dialog_alert_btn_text, SfEmergencyNumHelper.getEmergencyCallNum()), R.drawable.global_vamos_operation_panel_sos));
                    break;
                case 2:
                    items.add(Operations.PHONE);
                    break;
                case 3:
                    items.add(Operations.IM);
                    break;
                case 4:
                    items.add(Operations.SHARE);
                    break;
                case 5:
                    items.add(Operations.HELP);
                    break;
                case 999:
                    items.add(Operations.CANCEL);
                    break;
                default:
                    break;
            }
        }
    }
}
