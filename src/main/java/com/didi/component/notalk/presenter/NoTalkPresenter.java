/*
 * Drives the non-talking meet-card entrance from the "global_non_talking_meet_card" Apollo toggle.
 * onAdd reads the bubble text and card strings from the experiment, each defaulting to an empty
 * string. Only when the toggle allows it does the presenter show the entrance and, after 500 ms, a
 * non-empty tip bubble. Tapping the entrance opens NonTalkingMeetCardActivity with the stored card
 * strings.
 */
package com.didi.component.notalk.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.notalk.info.NonTalkingMeetCardActivity;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;

public class NoTalkPresenter extends AbsNoTalkPresenter {

    private String cardTitle;
    private String cardText;
    public NoTalkPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        IToggle toggle = Apollo.getToggle("global_non_talking_meet_card");
        // The bubble text is read even when the toggle is off, but it is used only inside the
        // allow() branch. It is captured by the delayed Runnable.
        String bubbleText = toggle.getExperiment().getParam("bubble_text", "");
        cardTitle = toggle.getExperiment().getParam("card_title", "");
        cardText = toggle.getExperiment().getParam("card_text", "");
        if (toggle.allow()) {
            mView.setVisible(true);
            if (!TextUtils.isEmpty(bubbleText)) {
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the negative sum of the inherited bottom padding and
                        // safe-toolkit height; for example, 20 and 30 give -50.
                        mView.showTipsView(bubbleText, -mPaddingBottom - mSafeToolkitHeight);
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Clearing the tips here also adds one to the view's bubble-close counter, so each removal
        // counts toward the two-time limit.
        mView.setVisible(false);
        mView.clearTipsView();
    }

    @Override
    public void showNonTalkingMeetCard() {
        Omega.trackEvent("gd_meetcardicon_ck");
        Intent intent = new Intent(mContext, NonTalkingMeetCardActivity.class);
        intent.putExtra("title",cardTitle);
        intent.putExtra("text",cardText);
        // The tips are cleared after the activity is started, which also increments the close
        // counter.
        startActivity(intent);
        mView.clearTipsView();
    }
}
