/*
 * Mutable holder for one near-driver request: the CarMoveBean, a coordinate, and two callbacks.
 * The base navigator requires only the bean. The home navigators also need the coordinate and send
 * it as the request position, while the on-service navigator sends the bean's own start point
 * instead. None of the navigators here read either callback.
 */
package com.didi.component.mapflow.carsliding;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.slideCars.model.IRequestCapacityCallback;
import com.didi.map.global.flow.scene.order.serving.ICarLocationCallback;
import com.didi.travel.psnger.model.response.CarMoveBean;

public class CarSlidingRequestParam {

    /**
     * Must be non-null, or getCarSlidingData returns without sending anything.
     */
    private CarMoveBean mCarMoveBean;
    private LatLng mLatLng;
    private IRequestCapacityCallback mRequestCapacityCallback;
    private ICarLocationCallback mCarLocationCallback;

    public CarMoveBean getCarMoveBean() {
        return mCarMoveBean;
    }

    public void setCarMoveBean(CarMoveBean carMoveBean) {
        this.mCarMoveBean = carMoveBean;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(LatLng latLng) {
        this.mLatLng = latLng;
    }

    public IRequestCapacityCallback getRequestCapacityCallback() {
        return mRequestCapacityCallback;
    }

    public void setRequestCapacityCallback(IRequestCapacityCallback requestCapacityCallback) {
        mRequestCapacityCallback = requestCapacityCallback;
    }

    public ICarLocationCallback getCarLocationCallback() {
        return mCarLocationCallback;
    }

    public void setCarLocationCallback(ICarLocationCallback carLocationCallback) {
        mCarLocationCallback = carLocationCallback;
    }
}
