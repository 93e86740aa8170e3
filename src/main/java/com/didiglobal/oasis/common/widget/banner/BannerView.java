/*
 * Shows a horizontal ViewPager of pages, with a row of dots over its bottom center. setBannerData
 * stores the items and builds one dot per item. loadImage installs the inner pager adapter, which
 * inflates the item layout for each page and hands it to the BannerAdapter to fill. Selecting a
 * page moves the highlighted dot. Data may be set before or after loadImage, since an adapter that
 * is already installed is told to rebuild its pages.
 */
package com.didiglobal.oasis.common.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of banners side by side, with a dot for each page under them. Each page is the item
 * layout filled by the {@link BannerAdapter}; a tap on a page reports its item.
 */
public class BannerView extends FrameLayout {

    public interface BannerAdapter {
        /**
         * Called each time a page is created, including after every data change, with the freshly
         * inflated item layout as parentView.
         */
        void loadBanner(BannerView view, Object item, View parentView, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(BannerView view, Object item, View parentView, int position);
    }

    private final ViewPager mPager;
    private final LinearLayout mPoints;
    private final List<Object> mItems = new ArrayList<>();
    private int mItemLayout;
    private int mPointNormal;
    private int mPointSelected;
    private BannerAdapter mBannerAdapter;
    private OnItemClickListener mClickListener;
    private ViewPager.OnPageChangeListener mPageListener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPoints = new LinearLayout(context);
        mPoints.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        addView(mPoints, lp);
        // Keeps the dots in step with the page; it stays attached when setOnPageChangeListener
        // swaps the caller's listener.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    /** Drawables of a dot and of the current page's dot. */
    public void setPointBg(int normalRes, int selectedRes) {
        mPointNormal = normalRes;
        mPointSelected = selectedRes;
        // Repaints the dots already built so the new drawables show at once.
        selectPoint(mPager.getCurrentItem());
    }

    /** The pages: one inflated item layout per item. */
    public void setBannerData(int itemLayout, List<?> items) {
        mItemLayout = itemLayout;
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mPoints.removeAllViews();
        // Dots are 6 dp square with half that as margin on each side, so at density 2 a dot is 12
        // px with 12 px between neighbours.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        // The size check adds no dots for zero or one item, so a single banner shows no indicator.
        for (int i = 0; mItems.size() > 1 && i < mItems.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            mPoints.addView(point, lp);
        }
        PagerAdapter adapter = mPager.getAdapter();
        if (adapter != null) {
            // Matters when data changes after loadImage: because getItemPosition answers
            // POSITION_NONE, the pager drops every page and inflates them again.
            adapter.notifyDataSetChanged();
        }
        selectPoint(mPager.getCurrentItem());
    }

    /** Fills the pages through the adapter. */
    public void loadImage(BannerAdapter adapter) {
        mBannerAdapter = adapter;
        mPager.setAdapter(new Pages());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only the caller's previous listener is removed; the dot listener from the constructor
        // stays.
        if (mPageListener != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPageListener = listener;
        if (listener != null) {
            mPager.addOnPageChangeListener(listener);
        }
    }

    private void selectPoint(int position) {
        for (int i = 0; i < mPoints.getChildCount(); i++) {
            // A zero resource means setPointBg has not given one, so the dot is left as it is.
            int res = i == position ? mPointSelected : mPointNormal;
            if (res != 0) {
                mPoints.getChildAt(i).setBackgroundResource(res);
            }
        }
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching so the layout params fit the container; the page is added
            // after the adapter has filled it.
            final View page = LayoutInflater.from(container.getContext()).inflate(mItemLayout, container, false);
            final Object item = mItems.get(position);
            if (mBannerAdapter != null) {
                mBannerAdapter.loadBanner(BannerView.this, item, page, position);
            }
            page.setOnClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.onItemClick(BannerView.this, item, page, position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view itself, as instantiateItem returns it and
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }
    }
}
