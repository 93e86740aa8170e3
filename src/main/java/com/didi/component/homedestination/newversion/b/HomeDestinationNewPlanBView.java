package com.didi.component.homedestination.newversion.b;

import android.view.ViewGroup;

import com.didi.component.homedestination.newversion.a.HomeDestinationNewPlanAView;
import com.didi.sdk.app.BusinessContext;

/**
 * The new home UI's card when the map is not dragged with it (drag status other than 1): the
 * same pick-up row, "where to" box and places as plan A; only the map's dragging differs, which
 * the map side handles.
 */
public class HomeDestinationNewPlanBView extends HomeDestinationNewPlanAView {

    public HomeDestinationNewPlanBView(BusinessContext context, ViewGroup rootParentView) {
        super(context, rootParentView);
    }
}
