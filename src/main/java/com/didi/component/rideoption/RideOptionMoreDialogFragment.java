/*
 * Bottom popup listing selectable ride options. The title, items, click listener and selected row
 * are stored through setters and applied to the PopupSelectView only when initView builds the
 * layout, so they must be set before the popup is shown.
 */
package com.didi.component.rideoption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.view.SimplePopupBase;
import com.didi.sdk.view.popup.PopupSelectView;
import com.didi.sdk.view.popup.model.PopupSelectModel;
import com.quavaro.R;

import java.util.List;

public class RideOptionMoreDialogFragment extends SimplePopupBase {

    private PopupSelectView mPopupSelectRecyclerView;
    private String mTitle;
    private List<PopupSelectModel> mItems;
    private PopupSelectView.OnPopupSelectListClickListener mOnPopupSelectListClickListener;
    /**
     * -1 means no row is preselected.
     */
    private int mSelectedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        mPopupSelectRecyclerView = (PopupSelectView) mRootView.findViewById(R.id.popup_select_recycler_view);
        mPopupSelectRecyclerView.setItems(mItems);
        mPopupSelectRecyclerView.setTitle(mTitle);
        mPopupSelectRecyclerView.setOnPopupSelectListClickListener(mOnPopupSelectListClickListener);
        // A negative position, including the default -1, leaves the list's own selection
        // untouched.
        if (mSelectedPosition >= 0) {
            mPopupSelectRecyclerView.setSelectedPosition(mSelectedPosition);
        }
    }


    public void setTitle(String title) {
        mTitle = title;
    }

    public void setItems(List<PopupSelectModel> items) {
        this.mItems = items;
    }

    public void setOnPopupSelectListClickListener(PopupSelectView.OnPopupSelectListClickListener listener) {
        this.mOnPopupSelectListClickListener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.global_ride_option_more_dialog_layout;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
    }
}
