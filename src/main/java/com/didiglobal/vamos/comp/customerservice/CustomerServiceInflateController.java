/*
 * The card is inflated for every params but reported as not visible, so it starts hidden until
 * CustomerServiceView.show makes it visible.
 */
package com.didiglobal.vamos.comp.customerservice;

import com.didi.component.core.ComponentParams;
import com.didi.component.selfcontrol.InflateController;

public class CustomerServiceInflateController implements InflateController {

    @Override
    public boolean shouldInflate(ComponentParams params) {
        return true;
    }

    @Override
    public boolean isVisible(ComponentParams params) {
        return false;
    }
}
