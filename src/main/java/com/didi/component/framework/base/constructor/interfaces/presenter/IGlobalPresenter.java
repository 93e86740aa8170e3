package com.didi.component.framework.base.constructor.interfaces.presenter;

/**
 * A page presenter told where the page's top bar ends, so that the map keeps its content below
 * it.
 */
public interface IGlobalPresenter {

    void onPaddingTopChanged(int paddingTop);
}
