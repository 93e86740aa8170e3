/*
 * Base presenter type for the card demo; its constructor is package-private, so only classes in
 * this package can extend it.
 */
package com.didiglobal.vamos.comp.carddemo.presenter;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.vamos.comp.carddemo.view.ICardDemoView;

public abstract class AbsCardDemoPresenter extends IPresenter<ICardDemoView> {
    AbsCardDemoPresenter(ComponentParams componentParams) {
        super(componentParams);
    }
}
