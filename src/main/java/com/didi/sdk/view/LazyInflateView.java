package com.didi.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A component view whose layout is inflated only when it is first needed. Until then an empty,
 * gone placeholder stands where the view goes; {@link #inflate()} inflates the layout, puts the
 * real view in the placeholder's place and tells the subclass and the listener.
 */
public abstract class LazyInflateView {
    protected final Context mContext;
    private final ViewGroup mParent;
    private final int mLayoutId;
    private final View mPlaceholder;
    private View mRealView;
    private OnInflateListener mOnInflateListener;
    protected boolean isInflated;
    /** The inflated real view; null before {@link #inflate()}. */
    protected View mInflatedView;

    public LazyInflateView(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        mParent = parent;
        mLayoutId = layoutId;
        mPlaceholder = new FrameLayout(context);
        mPlaceholder.setVisibility(View.GONE);
    }

    /** The placeholder, and so the real view, gets this size (pixels or a LayoutParams constant). */
    public LazyInflateView(Context context, ViewGroup parent, int layoutId, int width, int height) {
        this(context, parent, layoutId);
        mPlaceholder.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public Context getContext() {
        return mContext;
    }

    /** Inflates the layout if needed and shows the real view. */
    public void show() {
        inflate();
        mRealView.setVisibility(View.VISIBLE);
    }

    /** Inflates the layout once; later calls do nothing. */
    protected void inflate() {
        if (isInflated) {
            return;
        }
        ViewGroup parent = mPlaceholder.getParent() instanceof ViewGroup ? (ViewGroup) mPlaceholder.getParent() : mParent;
        mRealView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        if (mPlaceholder.getParent() == parent && parent != null) {
            int index = parent.indexOfChild(mPlaceholder);
            ViewGroup.LayoutParams lp = mPlaceholder.getLayoutParams();
            parent.removeViewAt(index);
            if (lp != null) {
                parent.addView(mRealView, index, lp);
            } else {
                parent.addView(mRealView, index);
            }
        }
        isInflated = true;
        mInflatedView = mRealView;
        onInflate(mRealView);
        if (mOnInflateListener != null) {
            mOnInflateListener.onInflate(mRealView);
        }
    }

    /** The inflated view, or the placeholder while the layout is not inflated yet. */
    public View getRealView() {
        return isInflated ? mRealView : mPlaceholder;
    }

    public void setOnInflateListener(OnInflateListener listener) {
        mOnInflateListener = listener;
    }

    protected abstract void onInflate(View view);
}
