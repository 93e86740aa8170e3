package com.didi.map.global.flow.scene.vamos.confirm.order;

import android.view.View;

import com.didi.common.map.listener.OnInfoWindowClickListener;
import com.didi.map.global.flow.scene.ISceneController;

/**
 * What the carpool confirm page holds of its scene: the trip's start and end with bubbles that
 * can be tapped.
 */
public interface IVamosConfirmOrderController extends ISceneController {

    boolean showStartMarkerInfoWindow(View startInfoWindowView);

    boolean showEndMarkerInfoWindow(View endInfoWindowView);

    void setOnStartMarkerInfoWindowClickListener(OnInfoWindowClickListener listener);

    void setOnEndMarkerInfoWindowClickListener(OnInfoWindowClickListener listener);
}
