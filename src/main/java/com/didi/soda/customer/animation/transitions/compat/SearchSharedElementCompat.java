package com.didi.soda.customer.animation.transitions.compat;

import android.text.TextUtils;

import com.didi.app.nova.skeleton.ScopeContext;

/**
 * Whether the search page moves in with a shared element: only when the page that opened it
 * passed the element's transition name.
 */
public final class SearchSharedElementCompat {
    private SearchSharedElementCompat() {
    }

    public static boolean supportSharedElementTransition(ScopeContext scopeContext) {
        return scopeContext != null && !TextUtils.isEmpty(scopeContext.getBundle().getString("transitionname"));
    }
}
