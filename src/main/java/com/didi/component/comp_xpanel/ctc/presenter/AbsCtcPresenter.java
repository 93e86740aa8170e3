/*
 * Base presenter for the invite panel. The setters forward text and the background URL straight to
 * the bound ICtcView, and subclasses supply the share and detail click handling that CtcView
 * calls.
 */
package com.didi.component.comp_xpanel.ctc.presenter;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.comp_xpanel.ctc.view.ICtcView;
import com.didi.component.core.ComponentParams;

public abstract class AbsCtcPresenter extends BaseExpressPresenter<ICtcView> {

    public AbsCtcPresenter(ComponentParams params) {
        super(params);
    }

    protected void setContent(CharSequence contentText) {
        mView.setContent(contentText);
    }

    protected void setInviteCode(CharSequence contentText) {
        mView.setInviteCode(contentText);
    }

    protected void setBackground(String url) {
        mView.setBackground(url);
    }

    public abstract void onShareClick();

    public abstract void onDetailTextClick();
}
