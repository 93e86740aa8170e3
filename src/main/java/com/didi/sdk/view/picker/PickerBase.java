package com.didi.sdk.view.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * A picker of one item per column: the columns' wheels sit side by side in one row. Subclasses
 * say where the columns' items come from; the choice goes to the picker listener when confirmed,
 * or at every turn of a wheel when the result is real time.
 */
abstract class PickerBase<T extends IPickerData> extends Fragment {

    /** How the wheels look; the inner style is the subclass's, the other the user's. */
    public interface Style {
        void apply(NumberPickerView[] pickerViews);
    }

    protected LinearLayout mPickerLayout;
    protected NumberPickerView[] mPickerViews;
    protected int mColumnCount;
    protected int[] mCurAllIndex;
    protected boolean mHasInit;
    protected boolean mIsResultRealTime;
    protected Style mStyleInner;
    protected Style mStyle;
    protected T[] mInitialSelect;
    protected int[] mInitialIndex;
    /** The visibility given to the columns of mVisibilityColumns (all columns when null). */
    protected int mVisibility = View.VISIBLE;
    protected int[] mVisibilityColumns;

    private OnPickerListener<T> mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPickerLayout = new LinearLayout(inflater.getContext());
        mPickerLayout.setOrientation(LinearLayout.HORIZONTAL);
        initView();
        return mPickerLayout;
    }

    protected void initView() {
    }

    public void setPickerListener(OnPickerListener<T> listener) {
        mListener = listener;
    }

    protected void applyStyle(Style style) {
        if (style != null && mPickerViews != null) {
            style.apply(mPickerViews);
        }
    }

    /** Shows or hides columns (all of them when none are named); kept until the wheels exist. */
    public void setVisibility(int visibility, int... columns) {
        mVisibility = visibility;
        mVisibilityColumns = columns;
        if (mPickerViews == null) {
            return;
        }
        for (int i = 0; i < mPickerViews.length; i++) {
            if (columns == null || columns.length == 0 || contains(columns, i)) {
                mPickerViews[i].setVisibility(visibility);
            }
        }
    }

    public abstract void setInitialSelect(T... selectData);

    public abstract void setInitialSelect(int... selectIndex);

    protected abstract int[] getSelectedIndex();

    protected abstract List<T> getSelectedData();

    /** A wheel turned (or the wheels were filled); the current choice. */
    protected void onWheelChanged(List<T> selectData, int[] selectIndex) {
    }

    /** Hands the current choice to the picker listener. */
    protected void confirmSelectAndCallback() {
        if (mListener != null) {
            mListener.onResult(getSelectedData(), getSelectedIndex());
        }
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
