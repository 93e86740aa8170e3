/*
 * Shows the passenger-side tags for a chosen star level, on top of NewEvaluateView.
 * setEvaluateTagsList stores the per-level CarEvaluateTag groups, and toChangeTagsData selects the
 * group that matches a level. refreshTagInfo then clears mTagLayout, refills it from that group's
 * tag_list, rechecks the submit button and enables the comment view.
 */
package com.didiglobal.vamos.comp.evaluate.view;

import android.content.Context;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;
import com.didiglobal.vamos.comp.evaluate.model.PaxUnEvaluateData;
import com.didiglobal.vamos.comp.evaluate.view.widget.AbsBaseTagLayout;
import com.didiglobal.vamos.comp.evaluate.view.widget.EvaluateTagImageLayout;
import com.didiglobal.vamos.comp.evaluate.view.widget.EvaluateTagTextLayout;

import java.util.ArrayList;
import java.util.List;

public class PaxEvaluateView extends NewEvaluateView {
    private PaxUnEvaluateData.CarEvaluateTag mCurrentTags;
    private List<PaxUnEvaluateData.CarEvaluateTag> mTagsList;

    public PaxEvaluateView(Context context) {
        super(context);
    }

    @Override
    void toChangeTagsData(int level) {
        // Nothing happens before setEvaluateTagsList has run. Every matching group triggers a
        // rebuild, so with duplicate levels the last group stays shown. No match keeps the old
        // tags.
        List<PaxUnEvaluateData.CarEvaluateTag> list = this.mTagsList;
        if (list != null) {
            for (PaxUnEvaluateData.CarEvaluateTag carEvaluateTag : list) {
                if (carEvaluateTag.level == level) {
                    this.mCurrentTags = carEvaluateTag;
                    refreshTagInfo();
                }
            }
        }
    }

    @Override
    void setEvaluateTagsList(List list) {
        // A null list is stored as empty. The copy means later edits to the caller's list do not
        // reach mTagsList.
        if (list == null) {
            list = new ArrayList();
        }
        this.mTagsList = new ArrayList();
        this.mTagsList.addAll(list);
    }

    private void refreshTagInfo() {
        this.mIsLoaded = true;
        setRefineGuide(this.mCurrentTags.refine_guide);
        this.mTagLayout.removeAllViews();
        for (int i = 0; i < this.mCurrentTags.tag_list.size(); i++) {
            PaxUnEvaluateData.EvaluateTagImpl evaluateTagImpl = this.mCurrentTags.tag_list.get(i);
            AbsBaseTagLayout absBaseTagLayout = null;
            // Level 5 gets image tags, which get no click listener here. Every other level gets
            // text tags, whose clicks recheck the submit button.
            if (this.mCurrentTags.level == 5) {
                absBaseTagLayout = new EvaluateTagImageLayout(this.mContext);
            } else {
                EvaluateTagTextLayout evaluateTagTextLayout = new EvaluateTagTextLayout(this.mContext);
                evaluateTagTextLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AutoTrackHelper.trackViewOnClick(view);
                        // mCurrentTags is read at click time, so the check follows whichever level
                        // is shown when the tag is tapped.
                        PaxEvaluateView.this.checkSummitBtnStatusByStar(PaxEvaluateView.this.mCurrentTags.level);
                    }
                });
                absBaseTagLayout = evaluateTagTextLayout;
            }
            // Both kinds of layout get the same model, including the tag's icon.
            absBaseTagLayout.setTagModel(new EvaluateTag(evaluateTagImpl.getText(), evaluateTagImpl.getId(), evaluateTagImpl.getIcon()));
            this.mTagLayout.addView(absBaseTagLayout);
        }
        // This runs once after the loop, so the button state is updated even when tag_list is
        // empty.
        checkSummitBtnStatusByStar(this.mCurrentTags.level);
        this.mCommentView.setEnabled(true);
    }
}
