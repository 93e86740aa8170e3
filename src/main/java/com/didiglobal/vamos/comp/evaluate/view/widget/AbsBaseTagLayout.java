package com.didiglobal.vamos.comp.evaluate.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;

/**
 * One rating tag that can be picked: it holds its tag, whether it is picked, whether it may be
 * picked now, and a loading state while the tags are fetched.
 */
public abstract class AbsBaseTagLayout extends FrameLayout {

    protected EvaluateTag mTag;
    protected boolean mIsSelected;
    protected boolean mEnable = true;
    protected boolean mIsLoading;

    public AbsBaseTagLayout(Context context) {
        super(context);
    }

    public AbsBaseTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsBaseTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagModel(EvaluateTag tag) {
        mTag = tag;
    }

    public EvaluateTag getTagModel() {
        return mTag;
    }

    public boolean isTagSelected() {
        return mIsSelected;
    }

    public void setTagEnable(boolean enable) {
        mEnable = enable;
    }

    public void setLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }
}
