package com.didi.soda.home.topgun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.soda.home.topgun.model.FilterModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The filter bar of the home header: the main sort filter first, then the others; hidden when there
 * are none. A tap hands the filter and its view to the click listener.
 */
public class HomeFilterLayout extends FrameLayout {
    private final HomeFeedFilterLayout mFilterLayout;
    private Function2<FilterModel, View, Unit> mFilterClickListener;

    public HomeFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFilterLayout = new HomeFeedFilterLayout(context);
        addView(mFilterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFilterLayout.setFilterClickListener((view, model) -> {
            if (mFilterClickListener != null) {
                mFilterClickListener.invoke(model, view);
            }
        });
    }

    public void bindData(FilterModel mainFilter, List<FilterModel> filterModels) {
        List<FilterModel> all = new ArrayList<>();
        if (mainFilter != null) {
            all.add(mainFilter);
        }
        if (filterModels != null) {
            all.addAll(filterModels);
        }
        setVisibility(all.isEmpty() ? GONE : VISIBLE);
        mFilterLayout.bindData(all);
    }

    public void setFilterClickListener(Function2<FilterModel, View, Unit> filterClickListener) {
        mFilterClickListener = filterClickListener;
    }
}
