package com.didi.map.global.flow.scene.order.confirm.normal;

import android.text.SpannableString;
import android.view.View;

import com.didi.common.map.listener.OnInfoWindowClickListener;
import com.didi.common.map.model.InfoWindow;
import com.didi.map.global.flow.scene.CarSlidingParam;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.minibus.param.MiniBusParamInterface;
import com.didi.map.sdk.proto.driver_gl.EpfOrderType;

/**
 * What the order confirm page holds of its scene (1004): the start and end pins with their
 * bubbles, the route lines to choose from, and the cars around the start. The members after
 * {@link #updateCarLevel} belong to the new confirm page; the old scene leaves them at these
 * defaults.
 */
public interface IOrderConfirmController extends ISceneController {

    boolean showStartMarkerInfoWindow(View startInfoWindowView);

    boolean showStartMarkerInfoWindow(View startInfoWindowView, InfoWindow.Position position);

    void setOnStartMarkerInfoWindowClickListener(OnInfoWindowClickListener listener);

    void removeStartMarkerInfoWindow();

    boolean showEndMarkerInfoWindow(View endInfoWindowView);

    boolean showEndMarkerInfoWindow(View endInfoWindowView, InfoWindow.Position position);

    void setOnEndMarkerInfoWindowClickListener(OnInfoWindowClickListener listener);

    void removeEndMarkerInfoWindow();

    void selectMultiLine(MultiLineParams multiLineParams);

    void clearMultiLine();

    /** A new car level: the circle tip with its view and the nearby cars asked for anew. */
    void updateCarLevel(OrderConfirmSceneParam.CircleParam circleParam, View carEndInfoWin, CarSlidingParam carSlidingParam);

    default void updateCarIcon() {
    }

    default void showCarSliding() {
    }

    default void hideCarSliding() {
    }

    default void showNewVersionStartBubbleLoading() {
    }

    default void showNewVersionStartBubbleEta(String eta) {
    }

    default void showNewVersionStartBubbleEta(SpannableString eta) {
    }

    default void hideNewVersionStartBubble() {
    }

    default boolean showEndMarkerInfoWindowAdapter(View endInfoWindowView, InfoWindow.Position position) {
        return showEndMarkerInfoWindow(endInfoWindowView, position);
    }

    default boolean showStartMarkerInfoWindowAdapter(View startInfoWindowView, InfoWindow.Position position) {
        return showStartMarkerInfoWindow(startInfoWindowView, position);
    }

    default void routePlan(OrderConfirmSceneParam.LineMode lineMode, EpfOrderType epfOrderType) {
    }

    default void onChangeMiniBusCar(MiniBusParamInterface param) {
    }
}
