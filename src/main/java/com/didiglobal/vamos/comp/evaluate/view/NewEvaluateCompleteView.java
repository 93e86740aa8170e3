/*
 * Reuses the shared popup frame for a rating already given: stars, comment and submit are switched
 * off at construction, and the given tags are drawn as text tags that cannot be picked.
 */
package com.didiglobal.vamos.comp.evaluate.view;

import android.content.Context;
import android.view.View;

import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;
import com.didiglobal.vamos.comp.evaluate.view.widget.EvaluateTagTextLayout;

import java.util.List;

/** The rating already given: its stars, tags and comment, none of which can be changed. */
public class NewEvaluateCompleteView extends AbsNewEvaluateView {

    public NewEvaluateCompleteView(Context context) {
        super(context);
        mStarView.setStarsEnabled(false);
        mCommentView.setEnabled(false);
        mSubmitView.setVisibility(View.GONE);
    }

    @Override
    public void setTags(List<EvaluateTag> tags) {
        // Old tags are removed first so a repeated call replaces them; null leaves the area empty.
        mTagLayout.removeAllViews();
        if (tags == null) {
            return;
        }
        for (EvaluateTag tag : tags) {
            EvaluateTagTextLayout layout = new EvaluateTagTextLayout(mContext);
            layout.setTagModel(tag);
            // Disabled so that performClick never toggles them.
            layout.setTagEnable(false);
            mTagLayout.addView(layout);
        }
    }
}
