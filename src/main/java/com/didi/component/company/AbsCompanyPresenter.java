package com.didi.component.company;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;

/**
 * Presenter of the company row: what pressing it does.
 */
public abstract class AbsCompanyPresenter extends IPresenter<ICompanyView> {

    public AbsCompanyPresenter(ComponentParams params) {
        super(params);
    }

    /** Opens the company picker for the form's start. */
    public abstract void showCompanySelectPage();
}
