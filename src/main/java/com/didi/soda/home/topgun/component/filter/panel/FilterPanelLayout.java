/*
 * Hosts the filter drop-down panels over a dimmed backdrop and switches between them by show type.
 * If the requested type is already open, showFilterContent closes it. Otherwise it closes the open
 * panel and opens a cached or newly built panel for the new type. The panels' animation callbacks
 * drive the backdrop's color and visibility, and panel events are passed through
 * PanelEventListener to a single outer listener.
 */
package com.didi.soda.home.topgun.component.filter.panel;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.didi.soda.customer.R;
import com.didi.soda.customer.foundation.log.util.LogUtil;
import com.didi.soda.home.topgun.model.FilterModel;

import java.util.ArrayList;
import java.util.List;

public class FilterPanelLayout extends FrameLayout implements FilterPanel.OnFilterAnimatorListener {

    /**
     * Panel views are attached to and removed from this container, and its child count decides
     * when the whole layout hides.
     */
    private FrameLayout mPanelContent;

    /**
     * Holds one panel per show type, created on first request and reused afterwards.
     */
    private List<FilterPanel> mPanelList = new ArrayList<>();

    /**
     * The panel now shown, or null when none is open.
     */
    private FilterPanel mCurrentPanel;

    private PanelEventListener mPanelListener = new PanelEventListener();

    private static ArgbEvaluator sArgbEvaluator = new ArgbEvaluator();

    public FilterPanelLayout(Context context) {
        super(context);
        initView();
    }

    public FilterPanelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterPanelLayout(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public void setOnFilterConfirmListener(OnPanelEventListener onFilterConfirmListener) {
        mPanelListener.mListener = onFilterConfirmListener;
    }

    /**
     * Does nothing unless a panel is open. It gives that panel the first model in the list with
     * the same show type, and nothing if none matches.
     */
    public void updateFilterPanelBackground(List<FilterModel> mFilters) {
        if (null == mCurrentPanel) {
            return;
        }

        for (int i = 0; i < mFilters.size(); i++) {
            FilterModel filterModel = mFilters.get(i);
            if (mCurrentPanel.getFilterModel().mShowType == filterModel.mShowType) {
                mCurrentPanel.attachBackgroundFilterModel(filterModel);
                break;
            }
        }
    }

    public void showFilterContent(FilterModel filterModel) {
        //1.打开之前关闭
        //2.打开另一个存在的面板
        //3.创建新的面板并打开
        if (null != mCurrentPanel) {
            // Asking for the type that is already open acts as a toggle and only closes it.
            if (mCurrentPanel.getFilterModel().mShowType == filterModel.mShowType) {
                LogUtil.i("TAG", "打开的是同一个筛选");
                closeCurrentPanel(true);
                return;
            }
        }

        //先关闭当前面板
        boolean hasOpenPanel = mCurrentPanel != null;
        // Whether a panel was open is read before this close, because closeCurrentPanel clears
        // mCurrentPanel; attach receives it as its last argument. For example, with type 2 open
        // and type 3 requested, the flag is true, type 2 is detached and type 3 is attached.
        closeCurrentPanel(true);

        FilterPanel panel = null;
        //查找是否存在类型面板
        for (FilterPanel temp : mPanelList) {
            if (filterModel.mShowType == temp.getShowType()) {
                panel = temp;
                break;
            }
        }
        //没找到面板，创建面板
        if (panel == null) {
            // Show types 1, 2 and 3 map to the recommend, category and multiple panels. Any other
            // type builds nothing, so after the close above no panel is open.
            if (filterModel.mShowType == FilterRecommendPanel.RECOMMEND_SHOW_TYPE) {
                panel = new FilterRecommendPanel(getContext());
                mPanelList.add(panel);
            } else if (filterModel.mShowType == 2) {
                panel = new FilterCategoryPanel(getContext());
                mPanelList.add(panel);
            } else if (filterModel.mShowType == 3) {
                panel = new FilterMultiplePanel(getContext());
                mPanelList.add(panel);
            }
        }

        if (panel != null) {
            // Listeners are set again on every open, reused panels included, before attach.
            panel.setOnFilterPanelEvent(mPanelListener);
            panel.setOnFilterAnimatorListener(this);
            panel.attach(mPanelContent, filterModel, true, hasOpenPanel);
            mCurrentPanel = panel;
        }
    }

    @Override
    public void onAnimationStart(FilterPanel panel, boolean isOpen) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onAnimationUpdateListener(FilterPanel panel, boolean isOpen, float fraction) {
        // The backdrop color follows the animation fraction, blended from fully transparent toward
        // the end color.
        int startColor = Color.parseColor("#00000000");
        int endColor = Color.parseColor("#AD000000");
        setBackgroundColor((int) sArgbEvaluator.evaluate(fraction, startColor, endColor));
    }

    @Override
    public void onAnimationEnd(FilterPanel panel, boolean isOpen) {
        // Only closing animations remove the panel view. The layout hides only when the container
        // is empty, so it stays visible while another panel's view is still there.
        if (!isOpen) {
            mPanelContent.removeView(panel.getView());
            if (mPanelContent.getChildCount() == 0) {
                setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Detaches first, then notifies, and clears mCurrentPanel last, because onClose reads the
     * panel's model. The outer listener gets onFilterPanelChanged on every close.
     */
    public void closeCurrentPanel(boolean animator) {
        if (mCurrentPanel != null) {
            mCurrentPanel.detach(mPanelContent, animator);
            mPanelListener.onClose(mCurrentPanel);
            mCurrentPanel = null;
        }
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.customer_widget_home_filter_panel, this, true);
        mPanelContent = root.findViewById(R.id.customer_ff_home_filter_content);

        // Taps on the layout itself, outside the panel content, close the open panel with
        // animation.
        setOnClickListener(v -> closeCurrentPanel(true));
    }

    private class PanelEventListener implements FilterPanel.OnFilterPanelEvent {

        OnPanelEventListener mListener;

        @Override
        public void onConfirm(FilterPanel panel, boolean isSelectChanged, boolean isSelected) {
            // The panel closes only when its selection changed, but the outer listener hears about
            // every confirm.
            if (isSelectChanged) {
                closeCurrentPanel(true);
            }

            if (null != mListener) {
                mListener.onConfirmEvent(panel.getFilterModel(), isSelected);
            }
        }

        public void onClose(FilterPanel panel) {

            if (null != mListener) {
                mListener.onFilterPanelChanged(panel.getFilterModel());
            }
        }
    }

    public interface OnPanelEventListener {

        void onConfirmEvent(FilterModel filterModel, boolean isSelected);

        void onFilterPanelChanged(FilterModel filterModel);
    }
}
