package com.didi.soda.customer.base.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.app.nova.skeleton.Navigator;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.conductor.ControllerChangeHandler;
import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.soda.customer.app.GlobalContext;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A page of the food-delivery business: it lays itself out in a container, binds its views,
 * sets up its components and closes itself through its scope's navigator.
 */
@SuppressWarnings("rawtypes")
public abstract class CustomerPage implements Navigator {
    private final List<MvpComponent> mComponents = new ArrayList<>();
    private ScopeContext mScopeContext;
    private ViewGroup mContainer;
    private View mContentView;
    private boolean mFinished;
    private Bundle mResult;

    @NonNull
    public abstract View onInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container);

    protected int getStatusBarHeight() {
        return 0;
    }

    /** Creates the page's components; called once its views are bound. */
    public void setupComponents(View contentView) {
    }

    protected void addComponent(MvpComponent component) {
        mComponents.add(component);
        component.create(mScopeContext);
    }

    /** Back pressed: true when the page used it up. */
    public boolean onHandleBack() {
        return mFinished;
    }

    public ControllerChangeHandler getPushHandler() {
        return null;
    }

    public ControllerChangeHandler getPopHandler() {
        return null;
    }

    public ScopeContext getScopeContext() {
        return mScopeContext;
    }

    public View getView() {
        return mContentView;
    }

    public boolean isFinished() {
        return mFinished;
    }

    /** Shows the page in the container, with its arguments. */
    @SuppressWarnings("unchecked")
    public void attach(ViewGroup container, Bundle args) {
        mContainer = container;
        GlobalContext.init(container.getContext());
        mScopeContext = new ScopeContext(args, this);
        mContentView = onInflateView(LayoutInflater.from(container.getContext()), container);
        ButterKnife.bind(this, mContentView);
        container.addView(mContentView);
        setupComponents(mContentView);
        for (MvpComponent component : mComponents) {
            component.resume();
        }
        mScopeContext.resume();
    }

    /** The result the page closed with, for the page that opened it; null when it gave none. */
    public Bundle getResult() {
        return mResult;
    }

    @Override
    public void finish(Bundle result) {
        mResult = result;
        finish();
    }

    /** Closes the page: its components stop and go, and it leaves its container. */
    @Override
    public void finish() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        for (MvpComponent component : mComponents) {
            component.pause();
            component.stop();
            component.destroy();
        }
        mContainer.removeView(mContentView);
        mScopeContext.destroy();
    }
}
