package com.didiglobal.vamos.comp.evaluate.view;

import android.content.Context;
import android.view.View;

import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;
import com.didiglobal.vamos.comp.evaluate.view.widget.AbsBaseTagLayout;
import com.didiglobal.vamos.comp.evaluate.view.widget.FiveStarEvaluatedView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rating to make: picking a star level shows that level's tags (the role's subclass builds
 * them), tags and a comment may be added, and submit sends the picked tags and the comment.
 */
public abstract class NewEvaluateView extends AbsNewEvaluateView {

    /** True once the tags of a level are shown. */
    protected boolean mIsLoaded;
    private int mLevel;

    public NewEvaluateView(Context context) {
        super(context);
        mCommentView.setEnabled(false);
        mSubmitView.setEnabled(false);
        mStarView.setOnStarChangeListener(new FiveStarEvaluatedView.OnStarChangeListener() {
            @Override
            public void onStarChange(int level) {
                mLevel = level;
                if (mEvaluateListener != null) {
                    mEvaluateListener.onLevelChange(level);
                }
                toChangeTagsData(level);
                checkSummitBtnStatusByStar(level);
            }
        });
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvaluateListener == null || mLevel <= 0) {
                    return;
                }
                mSubmitView.setEnabled(false);
                mEvaluateListener.onSubmit(getSelectedTags(), mCommentView.getText().toString(), null);
            }
        });
    }

    /** Shows the tags of the level (1 to 5). */
    abstract void toChangeTagsData(int level);

    /** Keeps the tag groups per level that toChangeTagsData picks from. */
    abstract void setEvaluateTagsList(List list);

    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        mLevel = level;
    }

    @Override
    public void setCarEvaluateTags(List list) {
        setEvaluateTagsList(list);
        if (mLevel > 0) {
            toChangeTagsData(mLevel);
        }
    }

    /** Submit can be pressed once a star level is picked. */
    protected void checkSummitBtnStatusByStar(int level) {
        mSubmitView.setEnabled(level > 0);
    }

    private List<EvaluateTag> getSelectedTags() {
        List<EvaluateTag> tags = new ArrayList<>();
        for (int i = 0; i < mTagLayout.getChildCount(); i++) {
            View child = mTagLayout.getChildAt(i);
            if (child instanceof AbsBaseTagLayout && ((AbsBaseTagLayout) child).isTagSelected()) {
                tags.add(((AbsBaseTagLayout) child).getTagModel());
            }
        }
        return tags;
    }
}
