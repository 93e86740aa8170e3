package com.didi.component.core;

import android.os.Bundle;

import com.didi.sdk.app.BusinessContext;

/**
 * Moves between the template pages of a business: forward to a page id, back one page or back to
 * the business's home.
 */
public interface IPageSwitcher {

    void updateBusinessContext(BusinessContext businessContext);

    void forward(int pageId, Bundle bundle, Animations animations);

    void goBack(Bundle bundle);

    void goBackRoot(Bundle bundle);
}
