package com.didi.component.core;

import android.view.View;

/**
 * View side of a component: the Android view it shows and the presenter that drives it.
 */
public interface IView<P extends IPresenter> {

    View getView();

    void setPresenter(P presenter);
}
