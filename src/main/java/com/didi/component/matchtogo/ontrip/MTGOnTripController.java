/*
 * Decides when the on-trip panel is created: only on one page or scene, and only in one carpool
 * order scene. Once created, the panel starts hidden.
 */
package com.didi.component.matchtogo.ontrip;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.xpanel.sdk.component.InflateController;
import com.didi.component.core.ComponentParams;

public class MTGOnTripController implements InflateController {

    @Override
    public boolean shouldInflate(ComponentParams componentParams) {
        // Either the page ID or the scene may match, but the carpool order scene from FormStore
        // must equal 2 in both cases.
        return (componentParams.pageID == 1005 || componentParams.scene == 10401)
                && FormStore.getInstance().getCarpoolOrderScene() == 2;
    }

    @Override
    public boolean isVisible(ComponentParams componentParams) {
        // Returns false, so the panel starts hidden and is shown later by the presenter.
        return false;
    }

}
