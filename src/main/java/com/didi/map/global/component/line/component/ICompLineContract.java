package com.didi.map.global.component.line.component;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.line.LineCompParams;
import com.didi.map.sdk.component.IBaseComponent;

import java.util.List;

/**
 * A route line component on the map: drawn on start, removed on stop/destroy.
 */
public interface ICompLineContract<T extends LineCompParams> extends IBaseComponent<T> {

    void start();

    void stop();

    /** The elements a best view keeps in sight. */
    List<IMapElement> getBestViewElements();

    void setListener(OnDrawLineListener listener);

    List<LatLng> getAllLinePoints();

    void setLineVisible(boolean visible);

    /** Told when the line has been drawn. */
    interface OnDrawLineListener {
        void onLineDrawFinished();

        default void onLineDrawStart() {
        }
    }
}
