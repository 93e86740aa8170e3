/*
 * Shows a list of hot-word strings as tappable chips in a flow layout, with a title above them.
 * The view fills itself only when the presenter passes words to setHotWords. Taps on a chip are
 * sent back to the presenter's clickWord with the chip's position.
 */
package com.didi.soda.business.component.search;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.didi.app.nova.skeleton.mvp.IView;
import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.nova.assembly.ui.flowlayout.NovaFlowLayout;
import com.didi.soda.customer.foundation.util.CollectionsUtil;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessHotWordView extends IView<BusinessHotWordPresent> {

    private View mRoot;

    private TextView mWordTitle;

    private NovaFlowLayout mWordsContainerLayout;

    /**
     * Package-private, so only code in this package, such as the component's onCreateView, can
     * create it.
     */
    BusinessHotWordView() {
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        mRoot = inflater.inflate(R.layout.customer_component_business_words_layout, viewGroup, true);
        mWordsContainerLayout = mRoot.findViewById(R.id.customer_search_recommend_flow_layout);
        mWordTitle = mRoot.findViewById(R.id.customer_tv_search_recommend_title);
        return mRoot;
    }

    public void setHotWords(List<String> words) {
        // Old chips are cleared first, so each call replaces the set rather than adding to it.
        mWordsContainerLayout.removeAllViews();
        // A null or empty list hides the title and returns before any click listener is set.
        if (CollectionsUtil.isEmpty(words)) {
            mWordTitle.setVisibility(View.GONE);
            return;
        }

        List<View> viewList = new ArrayList<>();
        for (String word : words) {
            // Blank words are skipped, so chip order no longer matches list indices: for ["a", "",
            // "b"], "b" is the second chip but sits at index 2 in the list.
            if (!TextUtils.isEmpty(word)) {
                viewList.add(createCheckedTextView(word));
            }
        }

        // Every word was blank, so there are no chips and the title stays hidden.
        if (CollectionsUtil.isEmpty(viewList)) {
            mWordTitle.setVisibility(View.GONE);
        } else {
            mWordTitle.setVisibility(View.VISIBLE);
            mWordsContainerLayout.addView(viewList);
        }
        // The listener is set again on each call that has words, replacing the earlier one.
        mWordsContainerLayout.setClickListener((position, clickView, extra) -> getPresenter().clickWord(position));
    }

    /**
     * Builds one chip: a 30dp-high, text-wide, single-line light-font label with 14dp centered
     * text, 12dp side padding, and an ellipsis at the end when it overflows.
     */
    private CheckedTextView createCheckedTextView(String text) {
        final CheckedTextView checkedTextView = new CheckedTextView(getContext());
        CustomerServiceManager.getService(IToolsService.class).setTypeface(checkedTextView, IToolsService.FontType.LIGHT);
        checkedTextView.setText(text);
        checkedTextView.setTextColor(getContext().getResources().getColor(R.color.rf_color_gery_1_0_000000));
        checkedTextView.setGravity(Gravity.CENTER);
        checkedTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        checkedTextView.setSingleLine();
        checkedTextView.setEllipsize(TextUtils.TruncateAt.END);
        checkedTextView.setBackgroundDrawable(getDrawable(R.drawable.customer_skin_selector_search_tag_ab_bg));
        int height = DisplayUtils.dip2px(getContext(), 30f);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        checkedTextView.setLayoutParams(layoutParams);
        int padding = DisplayUtils.dip2px(getContext(), 12f);
        checkedTextView.setPadding(padding, 0, padding, 0);
        return checkedTextView;
    }
}
