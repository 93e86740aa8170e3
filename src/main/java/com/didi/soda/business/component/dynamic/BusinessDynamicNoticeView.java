/*
 * View for the shop notice banner: updateView puts the text in a TextView and shows its frame
 * container, or hides the whole container when the text is null or empty. The layout is inflated
 * straight into the parent, and the two fields carry ButterKnife ids from that layout.
 */
package com.didi.soda.business.component.dynamic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quavaro.R;

public class BusinessDynamicNoticeView extends Contract.IDynamicNoticeView {

    @BindView(R.id.customer_fl_dynamic_notice)
    FrameLayout mContainer;
    @BindView(R.id.customer_dynamic_notice_tv)
    TextView mNoticeContentTv;

    @Override
    public void updateView(String content) {
        if (TextUtils.isEmpty(content)) {
            mContainer.setVisibility(View.GONE);
        } else {
            mNoticeContentTv.setText(content);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
        // With attachToRoot set to true, inflate returns the parent rather than the inflated
        // layout's root.
        return layoutInflater.inflate(R.layout.customer_component_business_dynamic_notice, parent, true);
    }
}
