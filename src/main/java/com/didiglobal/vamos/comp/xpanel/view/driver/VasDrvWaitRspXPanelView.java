/*
 * Builds a half-height panel without minimum height or dividers, with card corners of 12 and a 6
 * dp top offset, around a freshly inflated layout. It then resets the list's layout params and
 * adds a decoration that overlaps the middle cards before preparing the animator.
 */
package com.didiglobal.vamos.comp.xpanel.view.driver;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentParams;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didichuxing.xpanel.channel.global.GlobalXPanelView;
import com.didichuxing.xpanel.channel.global.widget.XPanelRecyclerView;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelView;
import com.quavaro.R;

/**
 * 等待应答 view
 */
public class VasDrvWaitRspXPanelView extends AbsVasXPanelView {

    public VasDrvWaitRspXPanelView(ComponentParams params) {
        super(params);
    }

    @Override
    protected void initXPanelView(@NonNull Context context, @NonNull GlobalXPanelView.XPanelConfig config) {
        config.max_show_height = 0.5F;
        config.enable_min_height = false;
        config.cardRoundedCorner = 12;
        config.enable_divider = false;

        // Inflated directly with a null parent, so layout params declared on the layout's root in
        // XML are not applied.
        View xPanelLayout = LayoutInflater.from(context).inflate(R.layout.oc_x_panel_view, null);
        mXPanel = new GlobalXPanel(context, config, xPanelLayout);
        mXPanel.setTopOffset(OasUIUtil.dip2px(context, 6f));

        // The layout must contain oc_x_panel_list as an XPanelRecyclerView, or this cast fails.
        XPanelRecyclerView recyclerView = (XPanelRecyclerView) xPanelLayout.findViewById(R.id.oc_x_panel_list);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0,0,0);
        recyclerView.setLayoutParams(params);
        setXPanelCardDecoration(recyclerView);
        mPanelAnimator.initPrepare(mXPanel.getView());
    }

    private void setXPanelCardDecoration(XPanelRecyclerView xPanelRecyclerView) {
        int shaderTopSize = mContext.getResources().getDimensionPixelSize(R.dimen.oc_x_panel_shader_top);
        // -40 dp converted to pixels; adding 0 leaves topOffset equal to startOffset, and as a
        // negative bottom inset it pulls each following card up onto the previous one.
        int startOffset = OasUIUtil.dip2px(mContext, -40);
        int topOffset = startOffset + 0;
        xPanelRecyclerView.addItemDecoration(new SpaceItemDecoration(topOffset));
        xPanelRecyclerView.setDecoration(startOffset);
        xPanelRecyclerView.setCardShaderTop(shaderTopSize);
    }

    /**
     * Gives every item except the first and last the fixed bottom inset mSpace; when no adapter is
     * set, outRect is left unchanged.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
            if (parent.getAdapter() == null) {
                return;
            }

            final int type = parent.getChildAdapterPosition(view);
            // With 4 items, positions 1 and 2 get the bottom inset while 0 and 3 get none; an
            // empty adapter makes the last index -1, which also matches a view with no adapter
            // position.
            if (type == 0 || type == parent.getAdapter().getItemCount() - 1) {
                return;
            }
            outRect.set(0, 0, 0, mSpace);
        }
    }
}
