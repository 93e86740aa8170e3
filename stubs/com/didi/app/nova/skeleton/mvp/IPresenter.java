// Stand-in for the maker's Nova app framework (skeleton), which the soda pages build on: the presenter of a component: its view, its scope and its lifecycle.
package com.didi.app.nova.skeleton.mvp;

import android.content.Context;

import com.didi.app.nova.skeleton.ScopeContext;

public abstract class IPresenter<V extends IView> {
    private V view;
    private ScopeContext scopeContext;

    void attach(V view, ScopeContext scopeContext) {
        this.view = view;
        this.scopeContext = scopeContext;
    }

    public V getLogicView() {
        return view;
    }

    public ScopeContext getScopeContext() {
        return scopeContext;
    }

    public Context getContext() {
        return view.getContext();
    }

    protected void onCreate() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }
}
