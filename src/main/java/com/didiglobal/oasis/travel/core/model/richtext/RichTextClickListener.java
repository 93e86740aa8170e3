package com.didiglobal.oasis.travel.core.model.richtext;

import android.view.View;

/**
 * When set on a RichTextItem, this replaces the default DRouter navigation for its link.
 */
public interface RichTextClickListener {
    /**
     * 点击事件
     * @param v view
     * @param link distribution/destination router
     */
    void onClick(View v, String link);
}
