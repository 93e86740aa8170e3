/*
 * Two overloads, chosen by the model's type, each create a bubble widget on the given context and
 * pass the model to its setData. A null model returns null before any view is made, so callers
 * have to check the result.
 */
package com.didi.component.mapflow.infowindow.factory;

import android.content.Context;

import com.didi.component.mapflow.infowindow.model.DepartureModel;
import com.didi.component.mapflow.infowindow.model.WaitRspPopETAModel;
import com.didi.component.mapflow.infowindow.widget.DepartureInfoWindow;
import com.didi.component.mapflow.infowindow.widget.ETAWaitedInfoWindow;

/** Builds the map flow's info window widgets from their models; null for a null model. */
public class InfoWindowViewFactory {

    public static DepartureInfoWindow getInfoWindowView(Context context, DepartureModel data) {
        if (data == null) {
            return null;
        }
        DepartureInfoWindow departureInfoWindow = new DepartureInfoWindow(context);
        departureInfoWindow.setData(data);
        return departureInfoWindow;
    }

    /**
     * Builds the bubble at the pick-up point that shows how long the passenger has waited and the
     * text on its right.
     */
    public static ETAWaitedInfoWindow getInfoWindowView(Context context, WaitRspPopETAModel data) {
        if (data == null) {
            return null;
        }
        ETAWaitedInfoWindow window = new ETAWaitedInfoWindow(context);
        window.setData(data);
        return window;
    }
}
