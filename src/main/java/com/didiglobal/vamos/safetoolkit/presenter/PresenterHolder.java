/*
 * Process-wide holder for a single presenter, created lazily through a nested holder class. onAdd
 * stores the presenter, onRemove clears it, and isAdded reports whether one is held.
 */
package com.didiglobal.vamos.safetoolkit.presenter;

import com.didi.component.core.IPresenter;

public class PresenterHolder {
    private IPresenter mPresenter;

    public static PresenterHolder getIns() {
        return Holder._Holder;
    }

    private static class Holder {
        private static PresenterHolder _Holder = new PresenterHolder();
    }

    private PresenterHolder() {

    }

    /**
     * Overwrites any presenter already held, because there is only one slot.
     */
    public void onAdd(IPresenter presenter) {
        mPresenter = presenter;
    }

    public void onRemove() {
        mPresenter = null;
    }

    public boolean isAdded() {
        return mPresenter != null;
    }

    public IPresenter getPresenter() {
        return mPresenter;
    }

}
