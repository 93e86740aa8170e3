package com.didi.soda.customer.base.rxdux;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.mvp.IPresenter;
import com.didi.app.nova.skeleton.mvp.IView;
import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.soda.jadux.Action;
import com.didi.soda.jadux.Reducer;
import com.didi.soda.jadux.Store;

/**
 * A component whose state lives in a store: actions dispatched to it are reduced into the state,
 * and a presenter that is an IRxduxPresenter draws each new state.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class RxduxComponent<V extends IView, P extends IPresenter, S> extends MvpComponent<V, P> {
    private Store<S> mStore;

    public RxduxComponent(@NonNull ViewGroup container) {
        super(container);
    }

    protected abstract Reducer<S> createReducer();

    protected abstract S initState();

    @Override
    public void create(ScopeContext scopeContext) {
        mStore = new Store<>(createReducer(), initState());
        super.create(scopeContext);
        if (getPresenter() instanceof IRxduxPresenter) {
            ((IRxduxPresenter<S>) getPresenter()).attachStore(mStore);
        }
    }

    public Store<S> getStore() {
        return mStore;
    }

    public void dispatch(Action action) {
        mStore.dispatch(action);
    }
}
