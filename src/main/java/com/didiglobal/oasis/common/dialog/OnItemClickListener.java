/*
 * Gives empty bodies to the child-click, long-click and child-long-click callbacks of
 * SimpleItemClickListener, so a subclass only has to implement onItemClick.
 */
package com.didiglobal.oasis.common.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnItemClickListener extends SimpleItemClickListener {


    @Override
    public void onItemChildClick(RecyclerView.Adapter adapter, View view, int position) {

    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildLongClick(RecyclerView.Adapter adapter, View view, int position) {

    }
}
