/*
 * Registers as scene id 1004 and sends every call to one implementation chosen once in the
 * constructor: NewOrderConfirmScene when the param reports isConfirmSceneNew, otherwise
 * OldOrderConfirmScene. Lifecycle, best view and transferParams go through the PageScene
 * interface. All other calls cast the same delegate to IOrderConfirmController, so they rely on
 * the chosen implementation also implementing that interface, or the cast throws
 * ClassCastException. Each method checks the delegate for null first, and the methods with results
 * then return false or null.
 */
package com.didi.map.global.flow.scene.order.confirm.normal;

import android.text.SpannableString;
import android.view.View;

import com.didi.common.map.listener.OnInfoWindowClickListener;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.Padding;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.CarSlidingParam;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.PageScene;
import com.didi.map.global.flow.scene.minibus.param.MiniBusParamInterface;
import com.didi.map.global.model.Bundle;
import com.didi.map.sdk.proto.driver_gl.EpfOrderType;

@IScene.Scene(id = 1004)
public class OrderConfirmScene implements IScene, ISceneController, IOrderConfirmController {
    /**
     * The single delegate for the scene's lifetime, because only the constructor assigns it.
     */
    private PageScene<OrderConfirmSceneParam> internalActor;

    /**
     * param must not be null, since isConfirmSceneNew is called on it directly. The new-or-old
     * choice is made only here, so changing the flag later does not switch implementations.
     */
    public OrderConfirmScene(OrderConfirmSceneParam param, MapViewHolder mapViewHolder) {
        if (param.isConfirmSceneNew()) {
            internalActor = new NewOrderConfirmScene(param, mapViewHolder);
        } else {
            internalActor = new OldOrderConfirmScene(param, mapViewHolder);
        }
    }

    /**
     * Passes the bundle to the chosen implementation unchanged.
     */
    @Override
    public void enter(Bundle bundle) {
        if (internalActor != null) {
            internalActor.enter(bundle);
        }
    }

    @Override
    public void leave() {
        if (internalActor != null) {
            internalActor.leave();
        }
    }

    @Override
    public void onResume() {
        if (internalActor != null) {
            internalActor.onResume();
        }
    }

    @Override
    public void onPause() {
        if (internalActor != null) {
            internalActor.onPause();
        }
    }

    /**
     * Shorthand that passes a null position; the delegate decides what a null position means.
     */
    @Override
    public boolean showStartMarkerInfoWindow(View startInfoWindowView) {
        return showStartMarkerInfoWindow(startInfoWindowView, null);
    }

    /**
     * Returns the delegate's result, or false when there is no delegate.
     */
    @Override
    public boolean showStartMarkerInfoWindow(View startInfoWindowView, InfoWindow.Position position) {
        if (internalActor != null) {
            return ((IOrderConfirmController)internalActor).showStartMarkerInfoWindow(startInfoWindowView, position);
        }

        return false;
    }

    @Override
    public void setOnStartMarkerInfoWindowClickListener(OnInfoWindowClickListener listener) {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).setOnStartMarkerInfoWindowClickListener(listener);
        }
    }

    @Override
    public void removeStartMarkerInfoWindow() {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).removeStartMarkerInfoWindow();
        }
    }

    /**
     * Same shorthand for the end marker: the position is passed as null.
     */
    @Override
    public boolean showEndMarkerInfoWindow(View endInfoWindowView) {
        return showEndMarkerInfoWindow(endInfoWindowView, null);
    }

    @Override
    public boolean showEndMarkerInfoWindow(View endInfoWindowView, InfoWindow.Position position) {
        if (internalActor != null) {
            return ((IOrderConfirmController)internalActor).showEndMarkerInfoWindow(endInfoWindowView, position);
        }

        return false;
    }

    @Override
    public void setOnEndMarkerInfoWindowClickListener(OnInfoWindowClickListener listener) {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).setOnEndMarkerInfoWindowClickListener(listener);
        }
    }

    @Override
    public void removeEndMarkerInfoWindow() {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).removeEndMarkerInfoWindow();
        }
    }

    /**
     * Best view goes through the PageScene interface, so unlike the controller calls it needs no
     * cast.
     */
    @Override
    public void doBestView(Padding padding) {
        if (internalActor != null) {
            internalActor.doBestView(padding);
        }
    }

    /**
     * The delegate applies the routes, selected index, colors and callback carried by the params.
     */
    @Override
    public void selectMultiLine(MultiLineParams multiLineParams) {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).selectMultiLine(multiLineParams);
        }
    }

    @Override
    public void clearMultiLine() {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).clearMultiLine();
        }
    }

    /**
     * Returns the delegate's bundle, or null when there is no delegate, so callers must handle
     * null.
     */
    @Override
    public Bundle transferParams() {
        if (internalActor != null) {
            return internalActor.transferParams();
        }

        return null;
    }

    @Override
    public void updateCarIcon() {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).updateCarIcon();
        }
    }

    @Override
    public void showCarSliding() {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).showCarSliding();
        }
    }

    @Override
    public void hideCarSliding() {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).hideCarSliding();
        }
    }

    @Override
    public void showNewVersionStartBubbleLoading() {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).showNewVersionStartBubbleLoading();
        }
    }

    /**
     * The two overloads differ only in taking a plain String or a SpannableString; both pass the
     * text through unchanged.
     */
    @Override
    public void showNewVersionStartBubbleEta(String eta) {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).showNewVersionStartBubbleEta(eta);
        }
    }

    @Override
    public void showNewVersionStartBubbleEta(SpannableString eta) {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).showNewVersionStartBubbleEta(eta);
        }
    }

    @Override
    public void hideNewVersionStartBubble() {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).hideNewVersionStartBubble();
        }
    }

    /**
     * Passes the circle, end info window and sliding params to the delegate together in a single
     * call.
     */
    @Override
    public void updateCarLevel(OrderConfirmSceneParam.CircleParam circleParam, View carEndInfoWin, CarSlidingParam carSlidingParam) {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).updateCarLevel(circleParam, carEndInfoWin, carSlidingParam);
        }
    }

    /**
     * The adapter variants return the delegate's result like the plain show methods, and false
     * when there is no delegate.
     */
    @Override
    public boolean showEndMarkerInfoWindowAdapter(View endInfoWindowView, InfoWindow.Position position) {
        if (internalActor != null) {
            return ((IOrderConfirmController)internalActor).showEndMarkerInfoWindowAdapter(endInfoWindowView, position);
        }
        return false;
    }

    @Override
    public boolean showStartMarkerInfoWindowAdapter(View startInfoWindowView, InfoWindow.Position position) {
        if (internalActor != null) {
            return ((IOrderConfirmController)internalActor).showStartMarkerInfoWindowAdapter(startInfoWindowView, position);
        }
        return false;
    }

    /**
     * Passes the line mode and order type straight through to the delegate, which does the route
     * planning.
     */
    @Override
    public void routePlan(OrderConfirmSceneParam.LineMode lineMode, EpfOrderType epfOrderType) {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).routePlan(lineMode, epfOrderType);
        }
    }

    @Override
    public void onChangeMiniBusCar(MiniBusParamInterface param) {
        if (internalActor != null) {
            ((IOrderConfirmController)internalActor).onChangeMiniBusCar(param);
        }
    }
}
