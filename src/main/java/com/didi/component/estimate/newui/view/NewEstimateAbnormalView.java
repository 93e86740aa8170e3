/*
 * The failure card: a vertical column with a holder for the estimate's reason lines and a retry
 * button under it. setData refills only the holder, and a retry press goes to whichever listener
 * was set last.
 */
package com.didi.component.estimate.newui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.travel.psnger.model.response.estimate.EstimateAbnormalModel;
import com.quavaro.R;

import java.util.List;

/**
 * The failure card of the new estimate bar: the lines the estimate gave for why it has no price,
 * and a retry button.
 */
public class NewEstimateAbnormalView extends LinearLayout {

    private final LinearLayout mLines;
    private BtnClickListener mClickListener;

    public NewEstimateAbnormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The holder is added before the button, so the reason lines always stay above retry and
        // refills never touch the button.
        mLines = new LinearLayout(context);
        mLines.setOrientation(VERTICAL);
        addView(mLines);
        TextView retry = new TextView(context);
        retry.setId(R.id.new_estimate_abnormal_retry);
        retry.setText(R.string.p3_new_estimate_retry);
        retry.setOnClickListener(v -> {
            // A press before any listener is set does nothing.
            if (mClickListener != null) {
                mClickListener.click();
            }
        });
        addView(retry);
    }

    public void setData(List<EstimateAbnormalModel> abnormalInfoList) {
        // Old lines are cleared first, so a null list leaves only the retry button.
        mLines.removeAllViews();
        if (abnormalInfoList == null) {
            return;
        }
        for (EstimateAbnormalModel model : abnormalInfoList) {
            TextView line = new TextView(getContext());
            // Each model makes one line: its content, or its title only when content is null.
            line.setText(model.content == null ? model.title : model.content);
            mLines.addView(line);
        }
    }

    public void setClickListener(BtnClickListener listener) {
        mClickListener = listener;
    }

    /** The retry button was pressed. */
    public interface BtnClickListener {
        void click();
    }
}
