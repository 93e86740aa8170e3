// Stand-in for the maker's Nova app framework (skeleton), which the soda pages build on: the view of a component: lays itself out in the component's parent and talks to its presenter.
package com.didi.app.nova.skeleton.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.app.nova.skeleton.ScopeContext;

public abstract class IView<P extends IPresenter> {
    private P presenter;
    private ScopeContext scopeContext;
    private View view;

    void attach(P presenter, ScopeContext scopeContext, ViewGroup parent) {
        this.presenter = presenter;
        this.scopeContext = scopeContext;
        view = inflateView(LayoutInflater.from(parent.getContext()), parent);
        onViewInflated(view);
    }

    /** The view's layout inside the parent; inflating with the parent as root returns the parent. */
    @NonNull
    protected abstract View inflateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup);

    /** Right after the layout is inflated, before onCreate. */
    protected void onViewInflated(View view) {
    }

    public View getView() {
        return view;
    }

    public P getPresenter() {
        return presenter;
    }

    public ScopeContext getScopeContext() {
        return scopeContext;
    }

    public Context getContext() {
        return view.getContext();
    }

    public android.graphics.drawable.Drawable getDrawable(int resId) {
        return androidx.core.content.ContextCompat.getDrawable(getContext(), resId);
    }

    protected void onCreate() {
    }

    /** The view comes on screen, before onResume. */
    protected void onStart() {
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
