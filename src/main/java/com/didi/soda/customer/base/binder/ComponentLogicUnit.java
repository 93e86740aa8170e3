package com.didi.soda.customer.base.binder;

import com.didi.app.nova.skeleton.ScopeContext;

/**
 * The logic side of a list component, which its binders belong to: the page scope they live in.
 */
public class ComponentLogicUnit {
    private final ScopeContext mScopeContext;

    public ComponentLogicUnit(ScopeContext scopeContext) {
        mScopeContext = scopeContext;
    }

    public ScopeContext getScopeContext() {
        return mScopeContext;
    }
}
