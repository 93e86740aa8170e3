/*
 * Shows a header with a title and a close mark above a RecyclerView whose inner adapter reads this
 * view's own copy of the items. The selected index is held in one field that setSelectedPosition,
 * setSelectedId and a row tap all change; each change rebinds every row, so the selected row is
 * drawn bold and in the selected state. A maximum height caps the list by overriding how it
 * measures itself.
 */
package com.didi.sdk.view.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.view.popup.model.PopupSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of choices with a close button, shown in a popup panel: a tap on a row selects it
 * and tells the listener its index. The list is no taller than the maximum height, if one is set.
 */
public class PopupSelectView extends LinearLayout {

    public interface OnPopupSelectListClickListener {
        /**
         * index is a position in the list last passed to setItems, and that row is already
         * selected when this is called.
         */
        void onItemClick(int index);

        /**
         * Only tells the listener; the view hides nothing itself.
         */
        void onCloseButtonClick();
    }

    private final TextView mTitle;
    private final RecyclerView mList;
    private final List<PopupSelectModel> mItems = new ArrayList<>();
    private OnPopupSelectListClickListener mListener;
    /**
     * -1 means nothing is selected, since no row position matches it.
     */
    private int mSelectedPosition = -1;
    /**
     * Zero or less means no cap.
     */
    private int mMaxHeight;

    public PopupSelectView(Context context) {
        this(context, null);
    }

    public PopupSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        // Weight 1 with zero width lets the title take all the room left of the close mark.
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCloseButtonClick();
                }
            }
        });
        header.addView(close);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mList = new RecyclerView(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                if (mMaxHeight > 0) {
                    // The parent's height spec is replaced by AT_MOST the cap: with a cap of 600px
                    // and rows totalling 900px the list is 600px tall and scrolls, while rows
                    // shorter than the cap keep their own height.
                    heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        mList.setLayoutManager(new LinearLayoutManager(context));
        mList.setAdapter(new Adapter());
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItems(List<PopupSelectModel> items) {
        // The items are copied, so later changes to the caller's list do not show; null clears the
        // list, and the selected index is left as it was.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setOnPopupSelectListClickListener(OnPopupSelectListClickListener listener) {
        mListener = listener;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    /** Selects the item with this id; with none, nothing is selected. */
    public void setSelectedId(String id) {
        // The first item whose id matches wins; TextUtils.equals also matches two nulls, so a null
        // id selects an item whose id is null.
        int position = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (TextUtils.equals(mItems.get(i).id, id)) {
                position = i;
                break;
            }
        }
        setSelectedPosition(position);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // The list must be measured again for the new cap to apply.
        mList.requestLayout();
    }

    public void notifyDataSetChanged() {
        // Rebinds every row, which is how a selection change becomes visible.
        RecyclerView.Adapter<?> adapter = mList.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    parent.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView row = (TextView) holder.itemView;
            row.setText(mItems.get(position).name);
            row.setSelected(position == mSelectedPosition);
            row.setTypeface(position == mSelectedPosition ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // A new click listener is set on each bind, since the holder's row is reused for other
            // positions.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than taken from bind, because it may
                    // have moved since; NO_POSITION means the row is being removed or the data
                    // changed and is not yet laid out, so the tap is ignored.
                    int index = holder.getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    setSelectedPosition(index);
                    if (mListener != null) {
                        mListener.onItemClick(index);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
