package com.didi.component.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.sdk.view.tips.TipsView;

/**
 * The ride product's guide bubble: the shell's tips view with the text setter its cards call.
 */
public class GlobalTipsView extends TipsView {

    public GlobalTipsView(Context context) {
        super(context);
    }

    public GlobalTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTips(String tips) {
        setMoreLineTips(tips);
    }
}
