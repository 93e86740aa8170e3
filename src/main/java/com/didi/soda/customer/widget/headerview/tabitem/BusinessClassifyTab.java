/*
 * Tab view for one business category in a tab strip. It inflates its own layout holding one
 * TextView. updateTabView stores the model's selected and unselected names, and setSelectedState
 * later writes one of them into the TextView. No name is shown until setSelectedState runs, so
 * callers call updateTabView first.
 */
package com.didi.soda.customer.widget.headerview.tabitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.business.model.BusinessCategoryRvModel;
import com.quavaro.R;

public class BusinessClassifyTab extends ConstraintLayout implements ITab<BusinessCategoryRvModel> {
    private TextView mClassifyNameTv;
    /**
     * 分类名被选中的时候显示文字
     */
    private CharSequence mSelectedName;
    /**
     * 分类名未被选中的时候显示文字
     */
    private CharSequence mUnSelectedName;

    public BusinessClassifyTab(Context context) {
        super(context);
        init();
    }

    public BusinessClassifyTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BusinessClassifyTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setSelectedState(boolean selected) {
        // The TextView's selected flag and its text change together, so the label can differ
        // between states. A name that was never stored shows as empty text.
        if (selected) {
            mClassifyNameTv.setSelected(true);
            mClassifyNameTv.setText(mSelectedName);
        } else {
            mClassifyNameTv.setSelected(false);
            mClassifyNameTv.setText(mUnSelectedName);
        }
    }

    @Override
    public void updateTabView(BusinessCategoryRvModel tabData, int index, int lastIndex) {
        mSelectedName = tabData.mSelectedCateName;
        mUnSelectedName = tabData.mUnSelectedCateName;

        // Horizontal padding depends on position: the first tab gets 16dp left and 12dp right, the
        // last gets 12dp and 20dp, and the rest get 12dp on both sides. With a single tab (index 0
        // and lastIndex 0) the first-tab rule wins.
        if (index == 0) {
            setPadding(DisplayUtils.dip2px(getContext(), 16), 0,
                    DisplayUtils.dip2px(getContext(), 12), 0);
        } else if (index == lastIndex) {
            setPadding(DisplayUtils.dip2px(getContext(), 12), 0,
                    DisplayUtils.dip2px(getContext(), 20), 0);
        } else {
            setPadding(DisplayUtils.dip2px(getContext(), 12), 0,
                    DisplayUtils.dip2px(getContext(), 12), 0);
        }
    }

    /**
     * Inflating with this view as root attaches the layout to the tab, so the findViewById lookup
     * right after it finds the TextView. Every constructor calls this.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.customer_item_business_classify_tab, this);
        mClassifyNameTv = findViewById(R.id.customer_tv_business_classify_name);
    }
}
