/*
 * Callbacks the driver-match presenter uses to close the page with a result.
 */
package com.didi.component.openride.drivermatch;

import com.didi.component.core.IGroupView;

public interface IDriverMatchView extends IGroupView {
    void finishWithResultCancel();

    void finishWithResultOk();
}
