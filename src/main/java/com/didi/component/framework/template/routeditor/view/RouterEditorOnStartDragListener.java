package com.didi.component.framework.template.routeditor.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * route editor touch listener
 */
public interface RouterEditorOnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
