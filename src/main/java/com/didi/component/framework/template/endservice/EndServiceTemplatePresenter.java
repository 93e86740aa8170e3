package com.didi.component.framework.template.endservice;

import android.os.Bundle;

import com.didi.component.core.IPresenter;
import com.didi.component.framework.template.common.CommonTemplatePresenter;
import com.didi.sdk.app.BusinessContext;

/**
 * Presenter of the end-of-service page: the trip is over, so leaving the page (back key or the
 * back button) returns to the business's home instead of the trip pages before it, unless a
 * component of the page takes the back press.
 */
class EndServiceTemplatePresenter extends CommonTemplatePresenter {

    EndServiceTemplatePresenter(BusinessContext businessContext, Bundle arguments) {
        super(businessContext, arguments);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        goBackRoot();
        return true;
    }
}
