/*
 * Lays out a row of filter items within a given width. Each filter child's text, icon and number
 * widths are measured and added to the widths of the non-filter children. The space left over is
 * shared as equal margins on both sides of every filter item. When that margin would not exceed
 * the 12dp minimum, items are cropped one show type at a time, in the order 2, 1, 3, until one
 * fits; an item that cannot fit is held at a 68dp floor. Callers get one MeasureResult per filter
 * child, in child order.
 */
package com.didi.soda.home.topgun.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    Homefeed的布局测量辅助类
 *    通过mMinMargin mCropMinWidth等, 进行布局测量
 *    测量筛选项的布局
 */
class HomeFeedLayoutHelper {

    private static final String TAG = "ContentLayout";

    /**
     * Results of the latest measureFilter call; cleared at its start, filled in child order, and
     * read by cropFilterItem for the item count.
     */
    private List<MeasureResult> mMeasureFilterBeans = new ArrayList<>();

    private Map<String, Integer> mMeasureTextWidthCache = new HashMap<>();

    private int mMinMargin;

    private int mCropMinWidth;

    /**
     * Show types in the order they are cropped: type 2 first, then 1, then 3. Only the first item
     * of each listed type can be cropped, and all other items keep their full width.
     */
    private ArrayList<Integer> mFilterTypeList = new ArrayList<>();

    private Context mContext;

    HomeFeedLayoutHelper(Context context) {
        mContext = context;
        init();
    }

    /**
     *  初始化依赖参数
     */
    private void init() {
        // 筛选项之间的最小间距
        mMinMargin = DisplayUtils.dip2px(mContext, 12.0F);
        // 筛选项最小的宽度
        mCropMinWidth = DisplayUtils.dip2px(mContext, 68.0F);
        // 定义需要裁剪的顺序（按showType）
        mFilterTypeList.add(2);
        mFilterTypeList.add(1);
        mFilterTypeList.add(3);

    }

    /**
     * Text widths are taken over both font weights and keyed by the filter view. A FilterItem
     * child of parent that is not in filterList counts as zero text width.
     */
    List<MeasureResult> beginMeasure(ViewGroup parent, int expectedWidth, List<HomeFeedFilterLayout.FilterItem> filterList) {
        HashMap<View, Integer> measureTextWidthMap = new HashMap<>();
        for (HomeFeedFilterLayout.FilterItem filterItem: filterList) {
            measureTextWidthMap.put(filterItem, measureExceptTextWidth(filterItem.mFilterTextView, filterItem.mFilterTextView.getText()));
        }
        return measureFilter(parent, expectedWidth, measureTextWidthMap);
    }

    /**
     *  测量所有的筛选选项 计算是否会被裁剪及裁剪的值
     */
    List<MeasureResult> measureFilter(ViewGroup viewGroup, int expectedWidth, HashMap<View, Integer> measureTextWidth) {
        // Precondition: the parent has at least one FilterItem child, because twice their count is
        // the divisor for the margin.
        boolean needCrop = false;
        int totalCount = 0;
        int totalWidth = 0;
        int fixedWidth = 0;
        int childCount = viewGroup.getChildCount();
        mMeasureFilterBeans.clear();

        //0. 首先测得所有筛选项 总宽度
        for (int i = 0; i < childCount; i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof HomeFeedFilterLayout.FilterItem) {
                Integer originTextWidth = measureTextWidth.get(childView);
                int originTextWidthInt;
                if (null == originTextWidth) {
                    originTextWidthInt = 0;
                } else {
                    originTextWidthInt = originTextWidth;
                }
                HomeFeedFilterLayout.FilterItem filterView = (HomeFeedFilterLayout.FilterItem)childView;
                int iconWidth = filterView.measureIconUseWidth();
                int numberWidth = filterView.measureNumberUseWidth();
                totalWidth += originTextWidthInt + iconWidth + numberWidth;

                MeasureResult result = new MeasureResult(originTextWidthInt + iconWidth + numberWidth);
                result.mOriginTextWidth = originTextWidthInt;
                result.mMeasureView = filterView;
                result.mIconWidth = iconWidth;
                result.mNumberWidth = numberWidth;
                mMeasureFilterBeans.add(result);
                totalCount += 1;
            } else {
                // Non-filter children use their already measured width, so they must have been
                // measured before this call. They are never cropped.
                totalWidth += childView.getMeasuredWidth();
                // 固定筛选项宽度
                fixedWidth += childView.getMeasuredWidth();
            }
        }

        // 1. 计算平均间距
        int distance = totalCount * 2;
        // Each filter item gets a margin on both sides, hence two per item. Example: expectedWidth
        // 1000, totalWidth 703 and three items give distance 6 and averageMargin 297 / 6 = 49
        // after integer division.
        int averageMargin = (expectedWidth - totalWidth) / distance;
        // 2. 判断是否需要裁剪
        // 平均间距不大于最小间距时 使用最小间距并裁剪
        if (averageMargin <= mMinMargin) {
            averageMargin = mMinMargin;
            needCrop = true;
        }
        if (needCrop) {
            beginCropWidth(mMeasureFilterBeans, expectedWidth, fixedWidth);
        }

        // 3. 计算精确到像素的平均间隔
        int remainWidth = expectedWidth - totalWidth - distance * averageMargin;
        // Hands out the pixels lost to integer division, one extra pixel per item starting from
        // the first, each costing 2 because the margin sits on both sides. In the example,
        // remainWidth is 1000 - 703 - 294 = 3, so the first item gets margin 50 and the rest get
        // 49.
        for (MeasureResult result: mMeasureFilterBeans) {
            result.mMargin = averageMargin;
            if (remainWidth >= 2) {
                result.mMargin += 1;
                remainWidth -= 2;
            }
        }

        // Returns a copy, so the next call's clear does not empty the caller's list.
        return new ArrayList<>(mMeasureFilterBeans);

    }

    /**
     *  测量文字部分的宽度，优先使用缓存
     */
    int measureExceptTextWidth(TextView measureView, CharSequence measureText) {
        if (TextUtils.isEmpty(measureText)) {
            return 0;
        }
        String textContent = measureText.toString();
        Integer totalOriginTextWidth = mMeasureTextWidthCache.get(textContent);
        // On a cache miss the text is measured in both font weights and the wider width is used.
        if (null == totalOriginTextWidth) {
            totalOriginTextWidth = findMaxWidthFromFontType(measureView, textContent);
        }
        return totalOriginTextWidth;
    }

    /**
     *  确定即将被裁剪的筛选项
     */
    private MeasureResult findWaitCropFilter(List<MeasureResult> measureFilterBeans, int showType) {
        for (MeasureResult result: measureFilterBeans) {
            if (result.mMeasureView.mFilterModel.mShowType == showType) {
                return result;
            }
        }
        return null;
    }

    private void beginCropWidth(List<MeasureResult> measureFilterBeans, int expectedWidth, int fixedWidth) {
        for (Integer showType : mFilterTypeList) {
            MeasureResult result = findWaitCropFilter(measureFilterBeans, showType);
            if (null == result) {
                continue;
            }
            int exceptWidth = getExceptWidth(measureFilterBeans, fixedWidth);
            // A true result means this item now fits, so no later show type is cropped.
            boolean isLast = cropFilterItem(result, expectedWidth, exceptWidth);
            if (isLast) {
                break;
            }
        }
    }

    private int getExceptWidth(List<MeasureResult> measureFilterBeans, int fixedWidth) {
        //计算所有筛选项当前宽度与固定宽度之和
        int totalWidth = 0;
        for (MeasureResult result: measureFilterBeans) {
            totalWidth += result.mCropWidth;
        }
        return totalWidth + fixedWidth;
    }

    /**
     *  裁剪筛选项的宽度
     *  @param result                被裁剪的筛选项
     *  @param expectedWidth        裁剪后允许的最大空间
     *  @param exceptWidth          当前所有项目占用的空间
     */
    private boolean cropFilterItem(MeasureResult result, int expectedWidth, int exceptWidth) {
        // 确定被裁剪后的最大宽度
        // 剩下的宽度
        int totaltWidth = exceptWidth - result.mOriginWidth;
        // 剩下可用的最大宽度
        int remainedWidth = expectedWidth - mMinMargin * (mMeasureFilterBeans.size() * 2) - totaltWidth;
        // 判断是否已经能自适应了？
        if (remainedWidth < mCropMinWidth) {
            // 剩下的宽度不足mCropMinWidth 给最小宽度
            result.mCropWidth = mCropMinWidth;
            // Below the floor the item is held at mCropMinWidth, and false lets the next show type
            // be cropped too. Subtracting mOriginWidth works because each item is visited once, so
            // its mCropWidth still equals that value here. Example: margin 36, floor 204, fixed
            // 100, three 300px items of types 1, 2 and 3, width 1000. Type 2 gets 1000 - 216 - 700
            // = 84, which is raised to 204.
            return false;
        } else {
            //能够自适应了 给予预留的最大宽度
            result.mCropWidth = remainedWidth;
            // There is enough room, so the item takes all of it. Continuing the example, type 1
            // gets 1000 - 216 - 604 = 180, which is raised to 204. Type 3 then gets 1000 - 216 -
            // 508 = 276 and stops, filling exactly 1000.
            return true;
        }
    }

    /**
     *  从字体类型中找到占宽度最长的TextView的宽度
     */
    private int findMaxWidthFromFontType(TextView measureView, String textContent) {
        // The text is measured in both the light and medium faces, and the larger width is kept,
        // rounded up, so the reserved width fits either weight.
        List<Typeface> typefaces = new ArrayList<Typeface>();
        typefaces.add(CustomerServiceManager.getService(IToolsService.class).getFontTypeFace(IToolsService.FontType.LIGHT));
        typefaces.add(CustomerServiceManager.getService(IToolsService.class).getFontTypeFace(IToolsService.FontType.MEDIUM));
        int totalOriginTextWidth = 0;
        for (int i = 0; i < typefaces.size(); i++) {
            TextPaint textPaint = measureView.getPaint();
            // The paint belongs to the displayed TextView, so its own typeface is saved and
            // restored around each measurement.
            Typeface originTf = textPaint.getTypeface();
            textPaint.setTypeface(typefaces.get(i));
            totalOriginTextWidth = Math.max((int)Math.ceil(textPaint.measureText(textContent)), totalOriginTextWidth);
            textPaint.setTypeface(originTf);
        }
        return totalOriginTextWidth;
    }

    static class MeasureResult {
        // 未裁剪的总宽度
        int mOriginWidth;
        // 原始的文字宽度
        int mOriginTextWidth;
        // 最终可以使用的宽度
        int mCropWidth;
        // 间隔
        int mMargin;
        // 被测量的筛选项
        HomeFeedFilterLayout.FilterItem mMeasureView;
        // 图标占用的宽度
        int mIconWidth;
        int mNumberWidth;

        public MeasureResult(int originWidth) {
            mOriginWidth = originWidth;
            mCropWidth = originWidth;
        }

        /**
         *  判断两个数据因子是否发生更改以决定是否创建新的动画
         */
        public static boolean animationFactorHasChanged(MeasureResult oldResult, MeasureResult newResult) {
            // Only the text and number widths are compared; a change in crop width or margin alone
            // does not count.
            return oldResult.mOriginTextWidth != newResult.mOriginTextWidth || oldResult.mNumberWidth != newResult.mNumberWidth;
        }

        /**
         *  获得文字区域预期显示宽度
         */
        public int getMeasureTextNumWidth() {
            return mCropWidth - mIconWidth;
        }

        /**
         *  判断文本是否能够单行显示
         */
        public boolean canLayDownText() {
            // True when the space left after the icon and number still holds the full text width.
            return getMeasureTextNumWidth() - mNumberWidth >= mOriginTextWidth;
        }

        /**
         *  获得动画可用的宽度
         */
        public int getAnimateWidth() {
            return mCropWidth - mIconWidth;
        }

    }

}
