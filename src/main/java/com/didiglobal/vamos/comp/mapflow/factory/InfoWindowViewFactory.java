/*
 * Builds info-window widgets from their models. Each method returns null for a null model, and
 * otherwise creates a new widget on the given context and passes the model in through setData. The
 * departure method also chooses between two widget classes according to the model.
 */
package com.didiglobal.vamos.comp.mapflow.factory;

import android.content.Context;

import com.didiglobal.vamos.comp.mapflow.infowindow.model.DepartureModel;
import com.didiglobal.vamos.comp.mapflow.infowindow.model.OneMessageModel;
import com.didiglobal.vamos.comp.mapflow.infowindow.model.TwoLineModel;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.DepartureInfoWindow;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.OneLineInfoWindow;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.TwoLineDepartureInfoWindow;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.TwoLineInfoWindow;

public class InfoWindowViewFactory {

    public static DepartureInfoWindow getInfoWindowView(Context context, DepartureModel data) {
        if(data == null)
            return null;
        DepartureInfoWindow departureInfoWindow = null;
        // A model that reports a two-line left side gets TwoLineDepartureInfoWindow; both choices
        // are typed as DepartureInfoWindow, so callers see a single type.
        if(data.isLeftTwoLine())
            departureInfoWindow = new TwoLineDepartureInfoWindow(context);
        else
            departureInfoWindow = new DepartureInfoWindow(context);
        // setData runs after the class is chosen, so it acts on whichever subclass was built.
        departureInfoWindow.setData(data);
        return departureInfoWindow;
    }

    public static OneLineInfoWindow getOneLineInfoWindowView(Context context, OneMessageModel data) {
        if(data == null)
            return null;
        OneLineInfoWindow oneLineInfoWindow = new OneLineInfoWindow(context);
        oneLineInfoWindow.setData(data);
        return oneLineInfoWindow;
    }

    public static TwoLineInfoWindow getTwoLineInfoWindowView(Context context, TwoLineModel data) {
        if(data == null)
            return null;
        TwoLineInfoWindow twoLineInfoWindow = new TwoLineInfoWindow(context);
        twoLineInfoWindow.setData(data);
        return twoLineInfoWindow;
    }
}
