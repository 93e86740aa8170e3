/*
 * Multi-column wheel picker whose columns come from one of two sources: fixed lists per column, or
 * injectors that build each column from the items chosen in the columns before it. mCurAllIndex
 * holds the chosen index per column and is the shared state behind wheel events, initial selection
 * and result lists. Initial selections set before data are kept and replayed when the wheels are
 * built in initView. Once initialised, later initial selections are ignored. A wheel change
 * updates its index, rebuilds every later injected column at index 0 and reports the new
 * selection.
 */
package com.didi.sdk.view.picker;

import android.view.LayoutInflater;

import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

abstract class PickerBaseFree<T extends IPickerData> extends PickerBase<T> {
    /**
     * Fixed-list mode: one list of items per column.
     */
    private List<List<T>> mData;

    /**
     * Injected mode: one injector per column, each given the items selected in earlier columns.
     */
    private IPickerDataInject<T>[] mInjectData;

    @Override
    protected void initView() {
        super.initView();
        initPickerView();
        // Set only after initPickerView, so the stored-selection replay inside it still runs.
        mHasInit = true;
    }

    public void setPickerData(List<List<T>> data) {
        // Only the first non-null source is taken; any later call of either overload is ignored.
        if (mInjectData == null && mData == null && data != null) {

            mData = data;

            mColumnCount = mData.size();

            mCurAllIndex = new int[mColumnCount];
        }
    }

    public void setPickerData(IPickerDataInject<T>... injects) {
        if (mData == null && mInjectData == null && injects != null) {

            mInjectData = injects;

            mColumnCount = mInjectData.length;

            mCurAllIndex = new int[mColumnCount];
        }
    }

    @Override
    protected int[] getSelectedIndex() {
        return mCurAllIndex;
    }

    private void initPickerView() {
        if (mData == null && mInjectData == null) {
            return;
        }

        mPickerViews = new NumberPickerView[mColumnCount];

        for (int i = 0; i < mColumnCount; i++) {
            mPickerViews[i] = (NumberPickerView) LayoutInflater.from(getContext()).inflate(R.layout.picker_wheel, mPickerLayout, false);
            mPickerLayout.addView(mPickerViews[i]);
            final int finalI = i;
            mPickerViews[i].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

                    // Ignores wheel events once the picker is not attached.
                    if (!isAdded()) {
                        return;
                    }

                    mCurAllIndex[finalI] = newVal;
                    // Later columns may depend on this one, so they are rebuilt from the new
                    // choice.
                    reGetInjectPickerData(finalI + 1);

                    onWheelChanged(getSelectedData(), getSelectedIndex());

                    // In real-time mode every wheel change is confirmed immediately.
                    if (mIsResultRealTime) {
                        confirmSelectAndCallback();
                    }
                }
            });
        }

        applyStyle(mStyleInner);
        applyStyle(mStyle);

        // Replays selections made before data existed: items first, then indices, so indices win
        // for the columns they cover.
        if (!mHasInit) {
            setInitialSelect(mInitialSelect);
            setInitialSelect(mInitialIndex);
            setVisibility(mVisibility, mVisibilityColumns);
        }

        initPickerData();
    }

    @Override
    public void setInitialSelect(T... selectData) {
        if (mHasInit) {
            return;
        }

        if (mData == null && mInjectData == null) {
            mInitialSelect = selectData;
            return;
        }

        if (selectData == null) {
            return;
        }

        int index;
        List<T> parentData = new ArrayList<>();
        T data;
        // Stops at the first column whose item is not found, keeping matches already made. For
        // example, with selectData {A, B} and A at position 2 of column 0, index 0 becomes 2 and
        // column 1's list is requested with parent [A]. Injected lists match by getSimpleData,
        // while fixed lists use List.indexOf.
        for (int i = 0; i < Math.min(selectData.length, mColumnCount); i++) {
            data = selectData[i];
            index = -1;

            if (mInjectData != null) {
                List<T> list = mInjectData[i].getData(parentData);
                if (list != null && !list.isEmpty()) {
                    index = indexOf(list, data);
                    parentData.add(index >= 0 ? list.get(index) : list.get(0));
                }
            } else {
                index = mData.get(i).indexOf(data);
            }

            if (index < 0) {
                return;
            }

            mCurAllIndex[i] = index;
        }
    }

    @Override
    public void setInitialSelect(int... selectSection) {
        if (mHasInit) {
            return;
        }

        if (mData == null && mInjectData == null) {
            mInitialIndex = selectSection;
            return;
        }

        if (selectSection == null) {
            return;
        }

        List<T> parentData = new ArrayList<>();
        // An out-of-range or null-list column stops the loop; earlier columns keep their indices.
        for (int i = 0; i < Math.min(selectSection.length, mColumnCount); i++) {
            if (mInjectData != null) {
                List<T> list = mInjectData[i].getData(parentData);
                if (list != null && selectSection[i] >= 0 && selectSection[i] < list.size()) {
                    mCurAllIndex[i] = selectSection[i];
                    parentData.add(list.get(selectSection[i]));
                } else {
                    return;
                }
            } else {
                if (selectSection[i] < 0 || selectSection[i] >= mData.get(i).size()) {
                    return;
                } else {
                    mCurAllIndex[i] = selectSection[i];
                }
            }
        }

    }

    private void initPickerData() {
        List<T> parentData = new ArrayList<>();
        List<T> data;
        for (int i = 0; i < mColumnCount; i++) {
            if (mInjectData != null) {
                data = mInjectData[i].getData(parentData);
            } else {
                data = mData.get(i);
            }
            // Each injected column is built from the items already chosen for earlier columns, so
            // mCurAllIndex must be valid for every list.
            parentData.add(data.get(mCurAllIndex[i]));

            mPickerViews[i].refreshByNewDisplayedValues(getStringList(data));
            mPickerViews[i].setValue(mCurAllIndex[i]);
        }

        onWheelChanged(parentData, mCurAllIndex);
    }

    // Rebuilds injected columns starting at fromIndex, based on the selections in the earlier columns
    private void reGetInjectPickerData(int fromIndex) {
        if (mInjectData == null) {
            return;
        }

        List<T> parentData = new ArrayList<>();
        // Recomputes the parent chain up to fromIndex from the current indices. With three columns
        // and column 0 changed, fromIndex is 1, so columns 1 and 2 reset to their first item.
        for (int i = 0; i < fromIndex; i++) {
            List<T> data = mInjectData[i].getData(parentData);
            parentData.add(data.get(mCurAllIndex[i]));
        }

        List<T> data;
        for (int i = fromIndex; i < mColumnCount; i++) {
            mCurAllIndex[i] = 0;

            data = mInjectData[i].getData(parentData);

            mPickerViews[i].refreshByNewDisplayedValues(getStringList(data));
            mPickerViews[i].setValue(mCurAllIndex[i]);

            parentData.add(data.get(mCurAllIndex[i]));
        }
    }

    @Override
    protected List<T> getSelectedData() {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < mColumnCount; i++) {
            T data;
            if (mInjectData != null) {
                // The growing result list doubles as the parent data for the next injector.
                data = mInjectData[i].getData(list).get(mCurAllIndex[i]);
            } else {
                data = mData.get(i).get(mCurAllIndex[i]);
            }
            list.add(data);
        }
        return list;
    }

    private String[] getStringList(List<T> list) {
        String[] strings = new String[list.size()];
        for (int j = 0; j < list.size(); j++) {
            // Wheels display each item's getSimpleData text.
            strings[j] = list.get(j).getSimpleData();
        }
        return strings;
    }

    private int indexOf(List<T> list, T data) {
        for (int i = 0; i < list.size(); i++) {
            // Items match when their getSimpleData strings are equal, not by item equality.
            if (list.get(i).getSimpleData().equals(data.getSimpleData())) {
                return i;
            }
        }
        return -1;
    }

}
