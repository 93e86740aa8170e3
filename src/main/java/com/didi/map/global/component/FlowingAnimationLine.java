package com.didi.map.global.component;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.line.view.options.ILineOptions;

import java.util.List;

/**
 * The guide line component drawn as a line that flows towards its end (the line view
 * FlowingAnimationLine), with the configured dot spacing; each updateRoutes redraws it.
 */
public class FlowingAnimationLine implements IGuideLineExComponent {
    private GuideLineExParam mParam;
    private com.didi.map.global.component.line.view.impl.FlowingAnimationLine mLine;

    @Override
    public void setConfigParam(GuideLineExParam param) {
        mParam = param;
    }

    @Override
    public void create(Context context, Map map) {
        ILineOptions.Builder options = new ILineOptions.Builder();
        if (mParam != null) {
            options.spacing(mParam.spacing);
        }
        mLine = new com.didi.map.global.component.line.view.impl.FlowingAnimationLine(context, map, options.build());
    }

    @Override
    public void updateRoutes(List<LatLng> routes) {
        if (mLine != null) {
            mLine.draw(routes);
        }
    }

    @Override
    public void destroy() {
        if (mLine != null) {
            mLine.destroy();
            mLine = null;
        }
    }
}
