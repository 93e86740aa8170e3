package com.didi.component.groupform.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.groupform.presenter.AbsGroupFormPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of the group form. Each item is an option type; its cell shows the view of the
 * option component that the presenter built for that type.
 */
public class FormViewOptionAdapter extends RecyclerView.Adapter<OptionsViewHolder> {

    /** Spans (of the grid's six) one cell takes; 6 / columns. Shared by all form grids. */
    public static int RECYCLER_VIEW_SINGLE_COL_SPANS = 2;

    private final List<Integer> mModelList = new ArrayList<>();
    private AbsGroupFormPresenter mPresenter;

    public void setPresenter(AbsGroupFormPresenter presenter) {
        mPresenter = presenter;
    }

    public void setModelList(List<Integer> modelList) {
        mModelList.clear();
        mModelList.addAll(modelList);
    }

    public int getModelListSize() {
        return mModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mModelList.get(position);
    }

    @Override
    public OptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionsViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(OptionsViewHolder holder, int position) {
        FrameLayout cell = (FrameLayout) holder.itemView;
        View option = mPresenter == null ? null : mPresenter.getOptionView(mModelList.get(position));
        cell.removeAllViews();
        if (option != null) {
            if (option.getParent() instanceof ViewGroup) {
                ((ViewGroup) option.getParent()).removeView(option);
            }
            cell.addView(option);
        }
    }

    @Override
    public int getItemCount() {
        return mModelList.size();
    }

    public void onDestroy() {
        mModelList.clear();
        mPresenter = null;
    }
}
