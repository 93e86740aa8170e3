/*
 * Popup menu that shows the items of a supplied VasMoreMenuAdapter in a vertical RecyclerView. The
 * constructor must inflate the layout first, because inflateView is where recyclerView and the
 * root view are assigned. After that it attaches the adapter, sets the popup's content, background
 * and animation, and fixes its size at 150 dp wide with height fitting the content.
 */
package com.didiglobal.vamos.matchlist.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.global.globalgenerickit.utils.UiUtils;
import com.didiglobal.vamos.matchlist.view.widget.VasMoreMenuAdapter;
import com.quavaro.R;

/**
 * 查看更多菜单
 */

public class VasMoreMenuView extends PopupWindow {

    private View mRootView;
    private VasMoreMenuAdapter moreMenuAdapter;
    private RecyclerView recyclerView;

    public VasMoreMenuView(Context context, VasMoreMenuAdapter moreMenuAdapter) {
        super(context);

        // Must come before the RecyclerView calls below, since recyclerView is null until this
        // runs.
        inflateView(context);

        this.moreMenuAdapter = moreMenuAdapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(moreMenuAdapter);

        // Being focusable, together with the non-null background set below, lets the popup take
        // the back key and close when touched outside.
        setFocusable(true);
        setContentView(mRootView);

        setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        setAnimationStyle(R.style.vas_matchlist_more_menu_anim);

        // Converts 150 dp to pixels for the current screen density.
        setWidth(UiUtils.dip2px(context, 150));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void inflateView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.vas_match_more_menu_layout, null);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.vas_more_menu_rec);
    }

    public void setOnItemClickedListener(VasMoreMenuAdapter.onItemClickedListener clickedListener) {
        // Clicks are handled by the adapter, so the listener is passed straight to it.
        moreMenuAdapter.setOnItemClickedListener(clickedListener);
    }
}
