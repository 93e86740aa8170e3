/*
 * Ties Glide image loading to a scope's lifecycle. The constructor builds a SkeletonRequestManager
 * on a private SkeletonLifecycle, then registers a scope observer that forwards start, stop and
 * destroy to that lifecycle and ignores create, pause and resume. The request manager thus starts,
 * stops and is torn down with the scope. This node reports no descendant request managers.
 */
package com.didi.app.nova.skeleton.image.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.didi.app.nova.skeleton.ILive;
import com.didi.app.nova.skeleton.IScopeLifecycle;
import com.didi.app.nova.skeleton.ScopeContext;

import java.util.Collections;
import java.util.Set;

class GlideSupport implements RequestManagerTreeNode {
    private SkeletonLifecycle mLifecycle = new SkeletonLifecycle();
    private SkeletonRequestManager mRequestManager;
    public GlideSupport(final ScopeContext context, Context baseContext) {
        mRequestManager = new SkeletonRequestManager(Glide.get(baseContext),
                mLifecycle, this, baseContext);
        context.addObserver(new IScopeLifecycle() {
            @Override
            public void onCreate(ILive live) {

            }

            @Override
            public void onPause(ILive live) {

            }

            @Override
            public void onResume(ILive live) {

            }

            @Override
            public void onStart(ILive live) {
                mLifecycle.onStart();
            }

            @Override
            public void onStop(ILive live) {
                mLifecycle.onStop();
            }

            @Override
            public void onDestroy(ILive live) {
                mLifecycle.onDestroy();
            }
        });

        // The observer only forwards scope events. If the live handler already reports active, the
        // lifecycle is started here so it is not left unstarted.
        if (context.getLiveHandler().isActive()) {
            mLifecycle.onStart();
        }
    }

    public SkeletonRequestManager getRequestManager() {
        return mRequestManager;
    }

    @Override
    public Set<RequestManager> getDescendants() {
        // An empty set means no child request managers share this node's tree.
        return Collections.emptySet();
    }
}
