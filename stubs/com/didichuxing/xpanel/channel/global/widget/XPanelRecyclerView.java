// Stand-in for the maker's card-panel SDK (xpanel): the panel's card list with its card offset and top shadow size.
package com.didichuxing.xpanel.channel.global.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class XPanelRecyclerView extends RecyclerView {
    private int decoration;
    private int cardShaderTop;

    public XPanelRecyclerView(Context context) {
        super(context);
    }

    public XPanelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Offset of the first card from the list's top, in pixels (negative overlaps). */
    public void setDecoration(int offset) {
        decoration = offset;
    }

    public int getDecoration() {
        return decoration;
    }

    public void setCardShaderTop(int size) {
        cardShaderTop = size;
    }

    public int getCardShaderTop() {
        return cardShaderTop;
    }
}
