package com.didi.soda.search.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

/**
 * Empty space between parts of the search results, in pixels.
 */
public class PaddingRvModel implements RecyclerModel {
    public final int mHeight;

    public PaddingRvModel(int height) {
        mHeight = height;
    }
}
