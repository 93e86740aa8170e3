/*
 * Wraps a BubbleTipsView that starts hidden and forwards user actions to the presenter. showBubble
 * stores the model and sets a shown flag, and hideBubble clears that flag. While the bubble is
 * hidden, onDrag keeps recording the latest offset as a baseline. Clicking the bubble opens its
 * configured link if one exists, otherwise selects the estimate item at the bubble's index, and in
 * both cases logs a click event.
 */
package com.didi.component.guideflowbubble.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.model.GuideFlowBubble;
import com.didi.component.common.util.UIUtils;
import com.didi.component.guideflowbubble.AbsGuideFlowBubblePresenter;
import com.didi.component.guideflowbubble.IGuideFlowBubbleView;
import com.didi.component.guideflowbubble.TrackEventUtils;
import com.didi.component.guideflowbubble.view.BubbleTipsView;
import com.didi.global.globalgenerickit.utils.OmegaUtils;
import com.didi.global.globaluikit.richinfo.LEGORichInfo;

public class GuideFlowBubbleView implements View.OnClickListener, IGuideFlowBubbleView {

    private AbsGuideFlowBubblePresenter mGuideFlowBubblePresenter;
    private BubbleTipsView mBubbleTipsView;

    /**
     * The last bubble passed to showBubble. It is kept after hideBubble, and onClick reads it.
     */
    private GuideFlowBubble mGuideBubble;
    /**
     * Drag baseline: the most recent offset seen while no bubble was shown.
     */
    private int mInitialOffset = 0;
    /**
     * Set by showBubble and cleared by hideBubble; onDrag uses it to decide whether to update the
     * baseline.
     */
    private boolean isShowBubble = false;

    public GuideFlowBubbleView(Context context, ViewGroup container) {
        // The bubble starts GONE and becomes visible only through showBubble.
        mBubbleTipsView = new BubbleTipsView(context, container);
        mBubbleTipsView.setVisibility(View.GONE);
        mBubbleTipsView.setOnClickListener(this);
        mBubbleTipsView.setOnLinkClickListener(new LEGORichInfo.RichInfoClickListener() {
            @Override
            public void onClick(String richInfo) {
                // Links tapped inside the rich text go to the presenter's onRichInfoClick, and
                // only once a presenter has been set.
                if (mGuideFlowBubblePresenter != null) {
                    mGuideFlowBubblePresenter.onRichInfoClick(richInfo);
                }
            }
        });
        // Limits the bubble to half the screen width; for example, a 1080px screen gives a 540px
        // maximum.
        mBubbleTipsView.setMaxWidth((int) (UIUtils.getScreenWidth(context) * 0.5));
    }

    @Override
    public View getView() {
        return mBubbleTipsView;
    }

    @Override
    public void setPresenter(AbsGuideFlowBubblePresenter presenter) {
        mGuideFlowBubblePresenter = presenter;
    }


    @Override
    public void showBubble(GuideFlowBubble guieFlowbubble) {
        if (guieFlowbubble == null) {
            return;
        }
        mGuideBubble = guieFlowbubble;
        if (null != mBubbleTipsView) {
            mBubbleTipsView.setVisibility(View.VISIBLE);
            mBubbleTipsView.show(guieFlowbubble);
        }
        isShowBubble = true;
    }

    @Override
    public void hideBubble() {
        if (mBubbleTipsView != null) {
            mBubbleTipsView.dismiss();
        }
        isShowBubble = false;
    }

    @Override
    public void onDrag(int initialOffset, int offset) {
        if (!isShowBubble) {
            // Keeps the baseline current only while the bubble is hidden, so it freezes at the
            // last offset seen before showBubble.
            mInitialOffset = offset;
        }
        if (null != mBubbleTipsView) {
            // A positive initialOffset from the event wins; otherwise the stored baseline is used.
            // For example, with initialOffset 0, a hidden drag at 120 stores 120, and a later drag
            // at 80 while shown passes (120, 80).
            mBubbleTipsView.onDragOffset(initialOffset > 0 ? initialOffset : mInitialOffset, offset);
        }
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        // Clicks before any bubble was shown, or before a presenter is set, are logged by the auto
        // tracker only.
        if (mGuideBubble == null || mGuideFlowBubblePresenter == null) {
            return;
        }
        // A configured link takes priority over selecting an estimate item.
        if (mGuideBubble.componentConfigBubbleModel != null && !TextUtils.isEmpty(mGuideBubble.componentConfigBubbleModel.link)) {
            if (mGuideFlowBubblePresenter != null) {
                mGuideFlowBubblePresenter.onRichInfoClick(mGuideBubble.componentConfigBubbleModel.link);
            }
        } else {
            mGuideFlowBubblePresenter.selectEstimateItem(mGuideBubble.index);
            if (mGuideBubble.componentConfigBubbleModel != null) {
                // The config banner click is reported only on the selection path, and only when a
                // config model exists.
                OmegaUtils.trackComponentConfigBannerCK(mGuideBubble.componentConfigBubbleModel, "normal_bubble");
            }
        }
        // Both paths log this event with to_step 2, since it goes through the two-argument
        // overload.
        TrackEventUtils.trackEvent("gp_carcoop_learn_ck", mGuideBubble);
    }
}
