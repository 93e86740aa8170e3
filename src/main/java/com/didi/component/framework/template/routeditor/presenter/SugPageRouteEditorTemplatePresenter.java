/*
 * Route editor for the SUG page, using the before-order behaviour plus its own back handling: when
 * the parent does not handle a back press it calls onlyCloseRouteEditor, and every press is
 * reported as consumed.
 */
package com.didi.component.framework.template.routeditor.presenter;

import android.os.Bundle;

import com.didi.component.core.IPresenter;
import com.didi.sdk.app.BusinessContext;

/**
 * 全局routeditor在SUG的时候的实现
 */
public class SugPageRouteEditorTemplatePresenter extends OrderBeforeRouteEditorTemplatePresenter {

    public SugPageRouteEditorTemplatePresenter(BusinessContext businessContext, Bundle bundle) {
        super(businessContext, bundle);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        if (!super.onBackPressed(backType)) {
            onlyCloseRouteEditor();
        }
        return true;
    }
}
