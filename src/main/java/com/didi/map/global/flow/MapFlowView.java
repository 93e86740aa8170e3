package com.didi.map.global.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.map.global.flow.presenter.IMapFlowPresenter;
import com.didi.map.global.flow.presenter.MapFlowPresenter;

/**
 * The home map with the business scenes drawn on it.
 */
public class MapFlowView extends FrameLayout {

    private final IMapFlowPresenter presenter = new MapFlowPresenter();

    public MapFlowView(Context context) {
        super(context);
    }

    public MapFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMapFlowPresenter getPresenter() {
        return presenter;
    }
}
