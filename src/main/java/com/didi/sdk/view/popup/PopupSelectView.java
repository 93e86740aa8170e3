package com.didi.sdk.view.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.view.popup.model.PopupSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices under a title with a close button; the chosen one (by id) is shown in bold.
 * Taps on a choice or on close go to the listener. At most maxHeight pixels tall.
 */
public class PopupSelectView extends LinearLayout {

    public interface OnPopupSelectListClickListener {
        void onItemClick(int index);

        void onCloseButtonClick();
    }

    private final TextView mTitle;
    private final LinearLayout mList;
    private final List<PopupSelectModel> mItems = new ArrayList<>();
    private String mSelectedId;
    private int mMaxHeight;
    private OnPopupSelectListClickListener mListener;

    public PopupSelectView(Context context) {
        this(context, null);
    }

    public PopupSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        mTitle = new TextView(context);
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCloseButtonClick();
                }
            }
        });
        header.addView(close);
        addView(header);
        mList = new LinearLayout(context);
        mList.setOrientation(VERTICAL);
        addView(mList);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setItems(List<PopupSelectModel> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setSelectedId(String id) {
        mSelectedId = id;
        notifyDataSetChanged();
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    public void setOnPopupSelectListClickListener(OnPopupSelectListClickListener listener) {
        mListener = listener;
    }

    /** Shows the choices again (names and which is chosen). */
    public void notifyDataSetChanged() {
        mList.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            PopupSelectModel item = mItems.get(i);
            TextView row = new TextView(getContext());
            row.setText(item.name);
            row.setTypeface(null, TextUtils.equals(item.id, mSelectedId) ? Typeface.BOLD : Typeface.NORMAL);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(index);
                    }
                }
            });
            mList.addView(row);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
