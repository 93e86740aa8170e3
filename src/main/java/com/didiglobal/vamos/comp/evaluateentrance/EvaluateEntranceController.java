/*
 * Decides whether the evaluation entrance is inflated and shown, based on the page ID and the
 * extras bundle.
 */
package com.didiglobal.vamos.comp.evaluateentrance;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.selfcontrol.InflateController;

class EvaluateEntranceController implements InflateController {

    @Override
    public boolean shouldInflate(ComponentParams componentParams) {
        Bundle bundle = componentParams.extras;
        // With no extras, or on any page other than 10105 and 10505, the entrance is inflated.
        if (bundle != null) {
            if (componentParams.pageID == 10105 || componentParams.pageID == 10505) {
                // On those pages inflation is skipped only when the extra is true; a missing key
                // reads as false.
                return !bundle.getBoolean("extra_end_service_show_order_cancel", false);
            }
        }
        return true;
    }

    @Override
    public boolean isVisible(ComponentParams componentParams) {
        if (componentParams == null) {
            return true;
        }

        if (componentParams.pageID == 10001) {
            return true;
        }
        return true;
    }
}
