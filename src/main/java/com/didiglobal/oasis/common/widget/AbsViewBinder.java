/*
 * Base RecyclerView view holder that keeps its item view and the last data item stored by setData.
 * The subclass looks up its child views once, at construction. Each click on the whole item view
 * goes to onViewClick with that item.
 */
package com.didiglobal.oasis.common.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;

/**
 * RecyclerView ViewHolder
 *
 */
public abstract class AbsViewBinder<T> extends RecyclerView.ViewHolder {

    private View mView;
    private T data;

    public AbsViewBinder(View view) {
        super(view);
        mView = view;
        // getViews runs inside this constructor, before any subclass constructor body or field
        // initializer has run.
        getViews();
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                AutoTrackHelper.trackViewOnClick(clickedView);
                // data is read when the click happens, so it is null until setData has been
                // called.
                onViewClick(view, data);
            }
        });
    }

    public abstract void bind(T data);

    protected abstract void getViews();

    public <V extends View> V getView( int id) {
        return mView.findViewById(id);
    }

    protected void onViewClick(View view,T t) {

    }

    protected void setData(T data) {
        this.data = data;
    }
}
