/*
 * Builds a two-row menu from string resources and the IM manager's red-dot flag, and hands taps
 * back by adapter position. The list starts empty, so no rows appear until setData runs. Each
 * setData call rebuilds both rows, reads the unread flag again and refreshes the whole list. Rows
 * are plain TextViews made in code, so there is one view type and no layout file.
 */
package com.didiglobal.vamos.matchlist.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.manager.IMManager;
import com.didiglobal.vamos.matchlist.model.VasMoreMenuModel;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the match list's "more" menu: row 0 the messages (marked when there are unread ones),
 * row 1 cancelling the trip. A tap reports the row's position.
 */
public class VasMoreMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface onItemClickedListener {
        void onClick(int position);
    }

    private final Context mContext;
    private final List<VasMoreMenuModel> mItems = new ArrayList<>();
    private onItemClickedListener mListener;
    /**
     * Public, but only setData writes it, so it holds the unread state as of the last rebuild
     * rather than a live value.
     */
    public boolean hasUnReadMessage;

    public VasMoreMenuAdapter(Context context) {
        mContext = context;
    }

    public void setData() {
        mItems.clear();
        hasUnReadMessage = IMManager.getInstance().isIMHaveRedDot();
        // With unread messages the label gets a space and a bullet appended. The colour string is
        // opaque black in #AARRGGBB form, which Color.parseColor accepts.
        mItems.add(new VasMoreMenuModel(mContext.getString(R.string.vas_more_menu_message) + (hasUnReadMessage ? " \u2022" : ""), "#FF000000"));
        mItems.add(new VasMoreMenuModel(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Cancel_ljwk), "#FF000000"));
        notifyDataSetChanged();
    }

    public void setOnItemClickedListener(onItemClickedListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // Converts 12 dp to pixels for the current density, e.g. 36 px at density 3.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        VasMoreMenuModel item = mItems.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(item.getText());
        row.setTextColor(Color.parseColor(item.getTextColor()));
        row.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read when the row is tapped, not when it is bound, so it follows
                // rows that moved after binding.
                mListener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
