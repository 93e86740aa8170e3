// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: the part of a list's items that one presenter fills.
package com.didi.app.nova.support.view.recyclerview.data;

import java.util.ArrayList;
import java.util.List;

public class ChildDataListManager<T> {
    /** Told when the items change. */
    public interface OnChangedListener {
        void onChanged(List<?> items);
    }

    private final List<T> mList = new ArrayList<>();
    private final OnChangedListener mListener;

    public ChildDataListManager(OnChangedListener listener) {
        mListener = listener;
    }

    public void set(List<? extends T> items) {
        mList.clear();
        if (items != null) {
            mList.addAll(items);
        }
        mListener.onChanged(mList);
    }

    public void add(T item) {
        mList.add(item);
        mListener.onChanged(mList);
    }

    public void add(int index, T item) {
        mList.add(index, item);
        mListener.onChanged(mList);
    }

    public void addAll(List<? extends T> items) {
        mList.addAll(items);
        mListener.onChanged(mList);
    }

    public void set(int index, T item) {
        mList.set(index, item);
        mListener.onChanged(mList);
    }

    public int indexOf(T item) {
        return mList.indexOf(item);
    }

    public void remove(int index) {
        mList.remove(index);
        mListener.onChanged(mList);
    }

    public void remove(T item) {
        mList.remove(item);
        mListener.onChanged(mList);
    }

    public void clear() {
        mList.clear();
        mListener.onChanged(mList);
    }

    public List<T> getList() {
        return mList;
    }

    public int size() {
        return mList.size();
    }
}
