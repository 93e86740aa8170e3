/*
 * Decides when the wait-accept panel is inflated: on page 1005 or scene 10401, and only while the
 * form store reports carpool order scene 2. isVisible always returns false.
 */
package com.didi.component.matchtogo.wait;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.xpanel.sdk.component.InflateController;
import com.didi.component.core.ComponentParams;

public class MTGWaitAcceptController implements InflateController {

    @Override
    public boolean shouldInflate(ComponentParams params) {
        return (params.pageID == 1005 || params.scene == 10401)
                && FormStore.getInstance().getCarpoolOrderScene() == 2;
    }

    @Override
    public boolean isVisible(ComponentParams params) {
        return false;
    }
}
