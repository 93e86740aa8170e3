/*
 * Inflates the form options popup and holds its RecyclerView, the FormOptionsAdapter and the Done
 * and back buttons. The presenter's click listeners are stored here and called from wrapper
 * handlers that first record the click with AutoTrackHelper. Row data comes in through
 * updateItems. The adapter is public so the presenter's event handlers can open the dispatch fee
 * picker on its holder.
 */
package com.didi.component.formoptions.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.formoptions.AbsFormOptionsPresent;
import com.didi.component.formoptions.IFormOptionsView;
import com.didi.component.formoptions.adapter.FormOptionsAdapter;
import com.didi.component.formoptions.model.FormOptionsModel;
import com.didi.component.formoptions.view.SmoothScrollLayoutManager;
import com.quavaro.R;

import java.util.List;

public class FormOptionsView implements IFormOptionsView {

    private View mRootView;
    private RecyclerView mRecyclerView;
    /**
     * Public because FormOptionsPresent casts its view to this class to reach the dispatch holder.
     */
    public FormOptionsAdapter mAdapter;
    private TextView mDoneButton;
    private View.OnClickListener mDoneButtonClickListener;
    private ImageView mBackButton;
    private View.OnClickListener mBackButtonClickListener;

    /**
     * The wrapper handlers check for null, so a click before the presenter sets its listeners is
     * only recorded and does nothing else.
     */
    public FormOptionsView(ComponentParams params, ViewGroup container) {
        mRootView = LayoutInflater.from(params.bizCtx.getContext()).inflate(R.layout.global_form_options_layout, container, false);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mDoneButton = (TextView) mRootView.findViewById(R.id.button);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (null != mDoneButtonClickListener) {
                    mDoneButtonClickListener.onClick(v);
                }
            }
        });
        mBackButton = (ImageView) mRootView.findViewById(R.id.top_back_button);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (null != mBackButtonClickListener) {
                    mBackButtonClickListener.onClick(v);
                }
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        // A vertical, non-reversed list with auto measure enabled. The custom manager handles
        // scrollToPosition's smooth scrolls.
        SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(mRootView.getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new FormOptionsAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setButtonEnable(boolean isEnable) {
        // The presenter disables Done while a row's picker is open and re-enables it on confirm.
        mDoneButton.setEnabled(isEnable);
    }

    @Override
    public void setButtonText(String text) {
        mDoneButton.setText(text);
    }

    @Override
    public void setOnItemClickListener(FormOptionsAdapter.OnItemClickListener listener) {
        // The adapter is created in the constructor, before the presenter's onAdd sets this
        // listener.
        if (null != mAdapter) {
            mAdapter.setOnItemClickListener(listener);
        }
    }

    @Override
    public void setDoneClickListener(View.OnClickListener listener) {
        mDoneButtonClickListener = listener;
    }

    @Override
    public void setBackClickListener(View.OnClickListener listener) {
        mBackButtonClickListener = listener;
    }

    @Override
    public void updateItems(List<FormOptionsModel> items) {
        if (null != mAdapter) {
            // The adapter gets the presenter's own list, and notifyDataSetChanged rebinds every
            // row after each in-place change.
            mAdapter.updateItems(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToPosition(int pos) {
        if (null != mRecyclerView) {
            // Used by the presenter's delayed scroll after a row is tapped.
            mRecyclerView.smoothScrollToPosition(pos);
        }
    }

    @Override
    public void setPresenter(AbsFormOptionsPresent presenter) {

    }
}
