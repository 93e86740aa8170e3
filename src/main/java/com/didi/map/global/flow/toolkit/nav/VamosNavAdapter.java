/*
 * Supplies a RecyclerView with one row per navigation app, showing the app's name and, for an app
 * not installed, a not-installed note. A tap passes that row's model to the listener. The list and
 * listener are held by reference and read at bind and tap time.
 */
package com.didi.map.global.flow.toolkit.nav;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavaro.R;

import java.util.List;

/**
 * The navigation apps list: one row per app, its name and whether it is installed; a tap
 * reports the app.
 */
public class VamosNavAdapter extends RecyclerView.Adapter<VamosNavAdapter.NavHolder> {

    /** Told which app was tapped. */
    public interface OnNavItemClickListener {
        void onNavItemClick(VamosNavModel nav);
    }

    private final Context mContext;
    private List<VamosNavModel> mDataList;
    private OnNavItemClickListener mListener;

    public VamosNavAdapter(Context context, List<VamosNavModel> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * Only the reference is swapped; nothing here notifies the RecyclerView, so the caller must
     * for rows to change.
     */
    public void setDataList(List<VamosNavModel> dataList) {
        mDataList = dataList;
    }

    public void setOnNavItemClickListener(OnNavItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public NavHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_vamos_nav, parent, false);
        return new NavHolder(v);
    }

    @Override
    public void onBindViewHolder(NavHolder holder, int position) {
        final VamosNavModel nav = mDataList.get(position);
        holder.name.setText(nav.name);
        // Installed apps get an empty string so a recycled row does not keep the note of an app
        // bound before.
        holder.state.setText(nav.isInstalled ? "" : mContext.getString(R.string.vamos_nav_not_installed));
        // The listener is read at tap time, so one set after binding still gets taps; with none
        // set the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onNavItemClick(nav);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position in
        // it.
        return mDataList == null ? 0 : mDataList.size();
    }

    static class NavHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        NavHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_nav_name);
            state = itemView.findViewById(R.id.tv_nav_state);
        }
    }
}
