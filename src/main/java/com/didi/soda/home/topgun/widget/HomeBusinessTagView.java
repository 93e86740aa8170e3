/*
 * Shows a list of short text tags as pill-shaped chips in a flow layout and estimates how many
 * rows they take. setData clears the old chips, builds one TextView per string and adds them all
 * at once. While building, it sums the chip widths against maxWidth. getLineCounts then returns 0
 * for no tags, or 1 or 2, and never more.
 */
package com.didi.soda.home.topgun.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.nova.assembly.ui.flowlayout.NovaFlowLayout;
import com.didi.soda.customer.R;
import com.didi.soda.customer.foundation.util.CollectionsUtil;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.didi.soda.customer.widget.text.CustomerSkinTextView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HomeBusinessTagView extends NovaFlowLayout {

    /**
     * Estimated row count, capped at 2 and reset by each setData call.
     */
    private int mTagRowCount = 0;

    public HomeBusinessTagView(Context context) {
        super(context);
    }

    public HomeBusinessTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(@NotNull List<String> rows, int maxWidth) {
        mTagRowCount = 0;
        initChildren(rows, maxWidth);
    }

    public int getLineCounts() {
        return mTagRowCount;
    }

    private void initChildren(@NotNull List<String> rows, int maxWidth) {
        removeAllViews();
        List<View> actTextArray = new ArrayList<>();
        if (!CollectionsUtil.isEmpty(rows)) {
            int totalWidth = 0;
            mTagRowCount = 1;

            for (int i = 0; i < rows.size(); i++) {
                TextView textView = createActTv();
                textView.setText(rows.get(i));
                // A chip's width is its measured text plus its horizontal padding, and each chip
                // after the first also adds the flow layout's child spacing. With maxWidth 200,
                // chips of 90 and 100 and spacing 8 sum to 198 and fit one row; a third chip of 30
                // brings the total to 236 and sets two rows.
                if (i == 0) {
                    totalWidth = (int) (totalWidth + calculateTextViewWidth(textView) + textView.getPaddingLeft() + textView.getPaddingRight());
                } else {
                    totalWidth = (int) (totalWidth + getChildSpacing() + calculateTextViewWidth(textView) + textView.getPaddingLeft() + textView.getPaddingRight());
                }
                // More than one tag that no longer fits in maxWidth wraps to a second row
                if (totalWidth > maxWidth && rows.size() > 1) {
                    mTagRowCount = 2;
                }
                actTextArray.add(textView);
            }
            addView(actTextArray);
        }
    }

    private TextView createActTv() {
        TextView textView = new CustomerSkinTextView(getContext());
        textView.setBackgroundResource(R.drawable.customer_skin_bg_topgun_home_act);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(getContext(), 21)));
        // This horizontal padding is what initChildren adds to each measured text width, so the
        // two must stay in step.
        int padding = DisplayUtils.dip2px(getContext(), 7.5f);
        textView.setPadding(padding, 0, padding, 0);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        CustomerServiceManager.getService(IToolsService.class).setTypeface(textView, IToolsService.FontType.MEDIUM);
        return textView;
    }

    /**
     * Measures the raw text with the view's paint, so padding is not included and the caller adds
     * it. The medium typeface set in createActTv is already on the paint, so the result reflects
     * that font.
     */
    private float calculateTextViewWidth(TextView textView) {
        Paint paint = textView.getPaint();
        return paint.measureText(textView.getText().toString());
    }

}
