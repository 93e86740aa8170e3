/*
 * Ride-option row that shows a label and opens a popup of choices. One
 * RideOptionMoreDialogFragment is created with the row and reused: the label also becomes its
 * title, and list data and the item-click listener are passed on to it. The row's own taps are
 * tracked and forwarded to a listener that can be set at any time. setClickable turns the row on
 * or off and greys its text.
 */
package com.didi.component.rideoption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.popup.PopupSelectView;
import com.didi.sdk.view.popup.model.PopupSelectModel;
import com.didi.travel.psnger.model.response.GlobalRichInfo;
import com.quavaro.R;

import java.util.List;

public class RideOptionView implements IRideOptionView {

    private View mView;
    private Context mContext;
    private BusinessContext mContextBiz;
    private View.OnClickListener mClickListener;
    private RideOptionMoreDialogFragment mDialogFragment;
    private TextView textView;

    public RideOptionView(ComponentParams params, ViewGroup container) {
        mContextBiz = params.bizCtx;
        mContext = mContextBiz.getContext();
        // The row is not attached here; whoever calls getView adds it to the container.
        mView = LayoutInflater.from(mContext).inflate(R.layout.global_ride_option_layout, container, false);
        textView = mView.findViewById(R.id.message);
        // The wrapper reads mClickListener at click time, so setOnClickListener can be called
        // before or after this.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
        mDialogFragment = new RideOptionMoreDialogFragment();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(AbsRideOptionPresenter presenter) {

    }

    @Override
    public void setOptionIcon(String icon) {

    }

    @Override
    public void setContentLable(String content) {
        textView.setText(content);
        // The row label doubles as the popup title.
        mDialogFragment.setTitle(content);
    }

    @Override
    public void setSelectListData(List<PopupSelectModel> list) {
        // A null or empty list is ignored, so the popup keeps its previous items.
        if (list == null || list.size() == 0) {
            return;
        }
        mDialogFragment.setItems(list);
    }

    @Override
    public void showSelectMore(int indext) {
        // mContext must be a FragmentActivity, because the popup is shown through its support
        // fragment manager.
        if (mDialogFragment != null && mContext != null && ((FragmentActivity) mContext).getSupportFragmentManager() != null) {
            mDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
            // The position is stored on the fragment and applied in initView when the popup's view
            // is built.
            mDialogFragment.setSelectedPosition(indext);
        }
    }

    @Override
    public void closeSelectMore() {
        // isAdded skips popups that were never shown. dismissAllowingStateLoss still works after
        // the activity has saved its state.
        if (mDialogFragment != null && mDialogFragment.isAdded()) {
            mDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void setDialogTitle(String title) {

    }

    @Override
    public void setNewContent(GlobalRichInfo introduce) {

    }

    @Override
    public void setClickable(boolean clickable) {
        getView().setClickable(clickable);
        // Enabled rows use the darker grey g_color_666666, and disabled rows the lighter
        // g_color_D9D9D9.
        if (clickable) {
            textView.setTextColor(mContext.getResources().getColor(R.color.g_color_666666));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.g_color_D9D9D9));
        }
    }

    @Override
    public void setSelectedPosition(int position) {

    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void setOnPopupSelectListClickListener(PopupSelectView.OnPopupSelectListClickListener listener) {
        if (mDialogFragment != null) {
            mDialogFragment.setOnPopupSelectListClickListener(listener);
        }
    }

    @Override
    public void setOnConfirmListener(OnConfirmListener listener) {

    }
}
