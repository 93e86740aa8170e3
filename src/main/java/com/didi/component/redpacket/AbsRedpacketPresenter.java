/*
 * Base presenter for the red-packet card that forwards each display call to the container view.
 * showNormal and showSimple pick the variant, the setters fill it, and subclasses implement the
 * share click.
 */
package com.didi.component.redpacket;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;

public abstract class AbsRedpacketPresenter extends BaseExpressPresenter<IRedpacketContainer> {


    public AbsRedpacketPresenter(ComponentParams params) {
        super(params);
    }

    protected void showNormal() {
        mView.showNormalView();
    }

    protected void showSimple() {
        mView.showSimpleView();
    }

    protected void setTitle(CharSequence title) {
        mView.setTitle(title);
    }

    protected void setContent(CharSequence content) {
        mView.setContent(content);
    }

    protected void setButton(CharSequence button) {
        mView.setButton(button);
    }

    protected void showImage(String url) {
        mView.showImage(url);
    }

    protected void setBackgroundColor(String colorStr) {
        mView.setBackground(colorStr);
    }

    public abstract void onShareClicked();
}
