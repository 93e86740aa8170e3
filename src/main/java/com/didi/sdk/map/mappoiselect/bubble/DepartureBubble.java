package com.didi.sdk.map.mappoiselect.bubble;

import android.view.View;
import android.view.ViewGroup;

/**
 * Bubble shown over the departure pin. Subclasses need a public constructor taking the parent
 * ViewGroup (DepartureBubbleFactory creates them by reflection) and build their own view.
 */
public abstract class DepartureBubble {

    protected final ViewGroup mRoot;
    protected View mView;

    public DepartureBubble(ViewGroup root) {
        mRoot = root;
    }

    protected abstract View createView(ViewGroup root);

    public void show() {
        if (mRoot == null) {
            return;
        }
        if (mView == null) {
            mView = createView(mRoot);
        }
        if (mView.getParent() == null) {
            mRoot.addView(mView);
        }
        mView.setVisibility(View.VISIBLE);
    }

    public void remove() {
        if (mRoot != null && mView != null) {
            mRoot.removeView(mView);
        }
    }

    public View getView() {
        return mView;
    }
}
