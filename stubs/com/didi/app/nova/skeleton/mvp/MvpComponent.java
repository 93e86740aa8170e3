// Stand-in for the maker's Nova app framework (skeleton), which the soda pages build on: a part of a page made of a view and its presenter, laid out in a parent view.
package com.didi.app.nova.skeleton.mvp;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.app.nova.skeleton.ScopeContext;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class MvpComponent<V extends IView, P extends IPresenter> {
    private final ViewGroup parent;
    private V view;
    private P presenter;

    public MvpComponent(@NonNull ViewGroup parent) {
        this.parent = parent;
    }

    protected abstract P onCreatePresenter();

    protected abstract V onCreateView();

    public P getPresenter() {
        return presenter;
    }

    public V getLogicView() {
        return view;
    }

    /** Makes the view and the presenter, lays the view out and creates both, view first. */
    public void create(ScopeContext scopeContext) {
        presenter = onCreatePresenter();
        view = onCreateView();
        presenter.attach(view, scopeContext);
        view.attach(presenter, scopeContext, parent);
        view.onCreate();
        presenter.onCreate();
    }

    public void resume() {
        view.onStart();
        view.onResume();
        presenter.onResume();
    }

    public void pause() {
        presenter.onPause();
        view.onPause();
    }

    public void stop() {
        presenter.onStop();
        view.onStop();
    }

    public void destroy() {
        presenter.onDestroy();
        view.onDestroy();
    }
}
