/*
 * Lays out a horizontal row of filter buttons separated by thin dividers and sizes them to fit the
 * row's width. bindData reuses existing FilterItem views by position, removes surplus ones
 * together with their dividers, creates missing ones, and binds each to its FilterModel. Later,
 * from the message queue, it hands the items to HomeFeedLayoutHelper for width measurement. It
 * then sets text ellipsizing from the result and passes the results to FilterAnimatorDriver, which
 * applies or animates the widths. Clicking an item expands its model and reports it to the
 * registered listener.
 */
package com.didi.soda.home.topgun.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.customer.R;
import com.didi.soda.customer.foundation.log.util.LogUtil;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.didi.soda.home.topgun.model.FilterModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFeedFilterLayout extends LinearLayout {

    public interface OnFilterItemClickListener {

        void onFilterItemClick(HomeFeedFilterLayout view, FilterModel model);

    }

    private HomeFeedLayoutHelper   mLayoutHelper;
    private FilterAnimatorDriver   mAnimatorDriver;

    /**
     * Items currently attached, in display order; index i holds the item for the i-th model of the
     * last bindData.
     */
    private List<FilterItem>                  mAttachedFilterItem           = new ArrayList<>();
    private OnFilterItemClickListener         mFilterClickListener;

    public HomeFeedFilterLayout(Context context) {
        super(context);
        initView();
    }

    public HomeFeedFilterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeFeedFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setFilterClickListener(OnFilterItemClickListener clickListener) {
        mFilterClickListener = clickListener;
    }

    public void bindData(List<FilterModel> list) {
        // A null or empty list hides the whole row and leaves the existing items in place.
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        List<FilterItem> removeItemList = new ArrayList<>();


        // Collects the trailing items beyond the new list size, e.g. 5 attached and 3 models
        // select indices 3 and 4. They are gathered first so that removing them does not shift the
        // indices being read.
        for (int i = list.size(); i < mAttachedFilterItem.size(); i++) {
            final FilterItem filterItem = mAttachedFilterItem.get(i);
            removeItemList.add(filterItem);
        }

        for (int i = 0; i < removeItemList.size(); i++) {
            FilterItem filterItem = removeItemList.get(i);
            removeView(filterItem);
            mAttachedFilterItem.remove(filterItem);
            // Each removed item takes its own divider, which sits just before it.
            if (filterItem.mDividerLine != null) {
                removeView(filterItem.mDividerLine);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            final FilterModel filterModel = list.get(i);
            final FilterItem item;
            // Only positions past the attached items get a new view; earlier ones are rebound in
            // place and keep their divider and click listener.
            if (mAttachedFilterItem.size() <= i) {
                item = getFilterItem(filterModel);

                // The first item gets no divider, so the children run item, divider, item. The
                // divider is added before its item and stored on it so it can be removed with it.
                if (i != 0) {
                    View mDividerView  = item.mDividerLine;
                    if(mDividerView == null){
                        mDividerView = dividerView();
                        item.mDividerLine = mDividerView;
                    }
                    addView(mDividerView);
                }

                addView(item);
                mAttachedFilterItem.add(item);
            } else {
                item = mAttachedFilterItem.get(i);
            }

            item.setFilterModel(filterModel);
        }

        // Before the first layout the width is 0, so the row is kept invisible rather than showing
        // unsized items. The posted task reads the measured width later, then shows the row and
        // sizes the items.
        if (getMeasuredWidth() == 0) {
            setVisibility(INVISIBLE);
        }

        post(() -> {
            setVisibility(VISIBLE);
            doMeasureFilterWidth(getMeasuredWidth());
        });
    }

    public void updateHeight(int height) {
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // An equal height is only logged. Otherwise the new height is written into the existing
        // params, and when a layout is already pending, the setLayoutParams call is posted to run
        // after it.
        if (height != layoutParams.height) {
            layoutParams.height = height;

            if (isLayoutRequested()) {
                post(() -> setLayoutParams(layoutParams));
            } else {
                setLayoutParams(layoutParams);
            }
        } else {
            LogUtil.w("TAG", "filter height are same");
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void doMeasureFilterWidth(int actualWidth) {
        List<HomeFeedLayoutHelper.MeasureResult> results = mLayoutHelper.beginMeasure(this, actualWidth, mAttachedFilterItem);
        for (int i = 0; i < results.size(); i++) {
            final HomeFeedLayoutHelper.MeasureResult measureResult = results.get(i);
            FilterItem item = measureResult.mMeasureView;

            // canLayDownText decides per item whether the full text fits, and only items where it
            // doesn't are ellipsized at the end. This is set before the driver applies the widths.
            if (measureResult.canLayDownText()) {
                item.mFilterTextView.setEllipsize(null);
            } else {
                item.mFilterTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        mAnimatorDriver.driver(results);
    }


    private void initView() {
        mLayoutHelper = new HomeFeedLayoutHelper(getContext());
        mAnimatorDriver = new FilterAnimatorDriver(mLayoutHelper, this);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private FilterItem getFilterItem(final FilterModel filterModel) {
        final FilterItem filterItem = new FilterItem(getContext());
        filterItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking an item that is already expanded skips the expand step but still
                // notifies the listener. expand writes mIsExpand on the bound FilterModel, the
                // instance passed to bindData.
                if (!filterItem.getFilterModel().mIsExpand) {
                    filterItem.expand();
                }
                if (mFilterClickListener != null) {
                    mFilterClickListener.onFilterItemClick(HomeFeedFilterLayout.this, filterItem.getFilterModel());
                }
            }
        });
        return filterItem;
    }

    private View dividerView(){
        View divider = new View(getContext());
        divider.setBackgroundColor(ActivityCompat.getColor(getContext(), R.color.customer_color_cc));
        // Explicit LinearLayout params keep the divider at 0.5 by 12 dp instead of the default
        // full-height params.
        divider.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(),0.5f), DisplayUtils.dip2px(getContext(),12F)));
        return divider;
    }

    /**
     * One filter button, with a header text and an optional selection count inside mTextNumLayout
     * plus an icon; the view references come from the inflated item layout.
     */
    static class FilterItem extends LinearLayout {

        TextView          mFilterTextView;
        TextView          mNumberView;
        LinearLayout      mTextNumLayout;
        TextView          mIconView;
        /**
         * Headline copied from the model when it is bound; it is the text shown.
         */
        String            mCurrentHeaderLine;
        FilterModel       mFilterModel;
        /**
         * Divider placed before this item in the parent, or null for the first item.
         */
        View              mDividerLine;

        public FilterItem(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            LayoutInflater.from(getContext()).inflate(R.layout.customer_widget_home_filter_item, this);

            mFilterTextView = (TextView) findViewById(R.id.customer_tv_home_filter_text);
            mNumberView = (TextView) findViewById(R.id.customer_tv_home_filter_num);
            mIconView = (TextView) findViewById(R.id.customer_tv_home_filter_icon);
            mTextNumLayout = findViewById(R.id.customer_filter_text_num_layout);

        }

        /**
         * Measures the icon with no constraints and adds its horizontal margins, giving the space
         * it needs regardless of the current item width.
         */
        public int measureIconUseWidth() {
            int unSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) mIconView.getLayoutParams());
            measureChild(mIconView, unSpec, unSpec);
            return mIconView.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        }

        /**
         * Returns 0 while the count is hidden, so a filter with no selections reserves no space
         * for it.
         */
        public int measureNumberUseWidth() {
            int widthUse = 0;
            int unSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (mNumberView.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) mNumberView.getLayoutParams());
                measureChild(mNumberView, unSpec, unSpec);
                widthUse = mNumberView.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            }
            return widthUse;
        }

        FilterModel getFilterModel() {
            return mFilterModel;
        }

        void expand() {
            mFilterModel.mIsExpand = true;
            updateExpandOrCollapse();
        }

        /**
         * Expanded models get unselected medium text with the bold icon. Otherwise mHeadLineHeight
         * sets the selected state of both views and picks either medium text with the color icon
         * or light text with the regular arrow.
         */
        public void setFilterModel(final FilterModel filterModel) {
            mCurrentHeaderLine = filterModel.mHeadLine;
            mFilterModel = filterModel;
            if (mFilterModel.mIsExpand) {
                mFilterTextView.setSelected(false);
                mIconView.setSelected(false);
                CustomerServiceManager.getService(IToolsService.class).setTypeface(mFilterTextView, IToolsService.FontType.MEDIUM);
                mIconView.setText(getContext().getResources().getString(R.string.customer_icon_bold));
            } else {
                mFilterTextView.setSelected(filterModel.mHeadLineHeight);
                mIconView.setSelected(filterModel.mHeadLineHeight);
                if (filterModel.mHeadLineHeight) {
                    CustomerServiceManager.getService(IToolsService.class).setTypeface(mFilterTextView, IToolsService.FontType.MEDIUM);
                    mIconView.setText(getContext().getResources().getString(R.string.customer_icon_color));
                } else {
                    CustomerServiceManager.getService(IToolsService.class).setTypeface(mFilterTextView, IToolsService.FontType.LIGHT);
                    mIconView.setText(getContext().getResources().getString(R.string.customer_icon_arrow_regular));
                }
            }

            int selectedNumber = filterModel.getSelectedNumber();
            if (selectedNumber > 0) {
                mNumberView.setText(selectedNumber + "");
                mNumberView.setVisibility(View.VISIBLE);
            } else {
                mNumberView.setVisibility(View.GONE);
            }

            // Show type 3 right-aligns the text and count inside their layout, and every other
            // type aligns them left.
            if(mFilterModel.mShowType==3){
                mTextNumLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }else{
                mTextNumLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }

            mFilterTextView.setText(mCurrentHeaderLine);
        }

        /**
         * The collapse branch only resets the icon; the selection state and typeface stay as they
         * were.
         */
        private void updateExpandOrCollapse() {
            if (mFilterModel.mIsExpand) {
                mFilterTextView.setSelected(false);
                mIconView.setSelected(false);
                mIconView.setText(getContext().getResources().getString(R.string.customer_icon_bold));
                CustomerServiceManager.getService(IToolsService.class).setTypeface(mFilterTextView, IToolsService.FontType.MEDIUM);
            } else {
                mIconView.setText(getContext().getResources().getString(R.string.customer_icon_arrow_regular));
            }
        }

    }

}
