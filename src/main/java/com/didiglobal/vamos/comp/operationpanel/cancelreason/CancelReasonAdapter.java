/*
 * Builds a cancel-reason list from one CancelReasonInfo. Position 0 is a title holder bound to the
 * whole info, and each later position is a content holder bound to reason_list at that position
 * minus one. The submit callback is given to content holders when they are created, so
 * setSubmitreason must be called before the list first creates them; holders made earlier keep the
 * callback they were given.
 */
package com.didiglobal.vamos.comp.operationpanel.cancelreason;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.vamos.comp.operationpanel.cancelreason.model.CancelReasonInfo;

/**
 * The cancel-reason list: a title row (title and tips) and then one row per reason; tapping a
 * reason submits it through the screen's callback.
 */
public class CancelReasonAdapter extends RecyclerView.Adapter<CancelReasonBaseVH> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_REASON = 1;

    private final CancelReasonInfo mInfo;
    private CancelReasonContentVH.IsubmitReason mSubmitReason;

    public CancelReasonAdapter(CancelReasonInfo info) {
        mInfo = info;
    }

    public void setSubmitreason(CancelReasonContentVH.IsubmitReason submitReason) {
        mSubmitReason = submitReason;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TITLE : TYPE_REASON;
    }

    @Override
    public CancelReasonBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new CancelReasonTitleVH(parent);
        }
        CancelReasonContentVH holder = new CancelReasonContentVH(parent);
        holder.setSubmitreason(mSubmitReason);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(CancelReasonBaseVH holder, int position) {
        if (position == 0) {
            holder.setData(mInfo);
        } else {
            // Shifted by one for the title row: position 3 binds reason 2.
            holder.setData(mInfo.reason_list.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // A null info gives an empty list with no title row at all. A null reason list gives the
        // title alone, and 4 reasons give 5 rows.
        if (mInfo == null) {
            return 0;
        }
        return 1 + (mInfo.reason_list == null ? 0 : mInfo.reason_list.size());
    }
}
