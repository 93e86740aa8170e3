/*
 * Shows the driver-side rating tags for a chosen star level, on top of NewEvaluateView.
 * setEvaluateTagsList must run first to store the per-level tag groups. toChangeTagsData then
 * picks the group whose level matches, and refreshTagInfo rebuilds mTagLayout from it. Tag clicks
 * read the shared mCurrentTags to recheck the submit button.
 */
package com.didiglobal.vamos.comp.evaluate.view;

import android.content.Context;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.vamos.comp.evaluate.model.DrvEvaluateTagListData;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;
import com.didiglobal.vamos.comp.evaluate.view.widget.AbsBaseTagLayout;
import com.didiglobal.vamos.comp.evaluate.view.widget.EvaluateTagTextLayout;

import java.util.ArrayList;
import java.util.List;

public class DrvEvaluateView extends NewEvaluateView {
    private DrvEvaluateTagListData.DrvEvaluateTagList mCurrentTags;
    private List<DrvEvaluateTagListData.DrvEvaluateTagList> mTagsList;

    public DrvEvaluateView(Context context) {
        super(context);
    }

    @Override
    void toChangeTagsData(int level) {
        // Nothing happens if no list is stored yet. The loop does not stop at a match, so two
        // groups with the same level each rebuild the tags and the last one wins. No match leaves
        // the previous tags on screen.
        List<DrvEvaluateTagListData.DrvEvaluateTagList> list = this.mTagsList;
        if (list != null) {
            for (DrvEvaluateTagListData.DrvEvaluateTagList drvEvaluateTagList : list) {
                if (drvEvaluateTagList.level == level) {
                    this.mCurrentTags = drvEvaluateTagList;
                    refreshTagInfo();
                }
            }
        }
    }

    @Override
    void setEvaluateTagsList(List list) {
        // A null list becomes empty. The copy keeps later changes to the caller's list out of
        // mTagsList.
        if (list == null) {
            list = new ArrayList();
        }
        this.mTagsList = new ArrayList();
        this.mTagsList.addAll(list);
    }

    private void refreshTagInfo() {
        this.mIsLoaded = true;
        setRefineGuide(this.mCurrentTags.level_description);
        this.mTagLayout.removeAllViews();
        for (int i = 0; i < this.mCurrentTags.getTagList().size(); i++) {
            DrvEvaluateTagListData.DrvEvaluateTag drvEvaluateTag = this.mCurrentTags.getTagList().get(i);
            AbsBaseTagLayout evaluateTagTextLayout = new EvaluateTagTextLayout(this.mContext);
            evaluateTagTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackHelper.trackViewOnClick(view);
                    // mCurrentTags is read when the tag is clicked, so the check uses the level
                    // shown at that moment.
                    DrvEvaluateView.this.checkSummitBtnStatusByStar(DrvEvaluateView.this.mCurrentTags.level);
                }
            });
            // Driver tags carry no icon, so an empty string is passed.
            evaluateTagTextLayout.setTagModel(new EvaluateTag(drvEvaluateTag.getText(), drvEvaluateTag.getId(), ""));
            this.mTagLayout.addView(evaluateTagTextLayout);
        }
        // This runs once after the loop, so the button is checked even when the group has no tags.
        checkSummitBtnStatusByStar(this.mCurrentTags.level);
        this.mCommentView.setEnabled(true);
    }
}
