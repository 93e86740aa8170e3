package com.didi.component.core;

import android.view.ViewGroup;

/**
 * A component built by the framework from its type string: a view (may be null for logic-only
 * components) and the presenter that drives it.
 */
public interface IComponent<V extends IView, P extends IPresenter> {

    void init(ComponentParams params, ViewGroup container);

    V getView();

    P getPresenter();
}
