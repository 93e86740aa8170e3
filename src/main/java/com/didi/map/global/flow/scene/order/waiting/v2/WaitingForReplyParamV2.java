/*
 * Page-scene parameters for the waiting-for-reply map: start and end markers merged into one
 * StartEndMarkerModel, a business scene type, optional way points, car sliding settings and a
 * default car bitmap supplied later. Both constructors build the marker model eagerly from the two
 * AddressMarkerParam objects, and only the bitmap has a setter.
 */
package com.didi.map.global.flow.scene.order.waiting.v2;

import android.graphics.Bitmap;

import com.didi.map.global.flow.model.AddressMarkerParam;
import com.didi.map.global.flow.model.StartEndMarkerModel;
import com.didi.map.global.flow.scene.CarSlidingParam;
import com.didi.map.global.flow.scene.PageSceneParam;

import java.util.List;

public class WaitingForReplyParamV2 extends PageSceneParam {

    /**
     * These values are meant for businessSceneType, but the constructors accept any int and do not
     * check it against them.
     */
    public static final int BUSINESS_SHARE_CAR_FIX_PRICE = 1;  //拼车定价
    public static final int BUSINESS_SHARE_CAR = 2;  //拼车议价
    public static final int BUSINESS_OTHER = 3;  //其他（议价 和定价预估页）

    private StartEndMarkerModel startEndMarkerModel;
    /**
     * Neither constructor sets this, so it stays null until setDefaultCarBitmap is called.
     */
    private Bitmap defaultCarBitmap;
    private int businessSceneType;//业务场景类型
    private List<AddressMarkerParam> wayPoints; //包含途径点的信息
    private CarSlidingParam slidingParam; 

    /**
     * Both address params are dereferenced at once, so a null start or end throws
     * NullPointerException. This form leaves wayPoints null.
     */
    public WaitingForReplyParamV2(AddressMarkerParam startAddressMarkerParam, AddressMarkerParam endAddressMarkerParam, int type, CarSlidingParam slidingParam) {
        // Field values are read once here, so reassigning fields on the address params later does
        // not update the model.
        startEndMarkerModel = new StartEndMarkerModel(startAddressMarkerParam.position, startAddressMarkerParam.name, startAddressMarkerParam.icon, startAddressMarkerParam.anchorU, startAddressMarkerParam.anchorV,
                endAddressMarkerParam.position, endAddressMarkerParam.name, endAddressMarkerParam.icon, endAddressMarkerParam.anchorU, endAddressMarkerParam.anchorV);
        this.businessSceneType = type;
        this.slidingParam = slidingParam;
    }

    public WaitingForReplyParamV2(AddressMarkerParam startAddressMarkerParam, AddressMarkerParam endAddressMarkerParam, int type, List<AddressMarkerParam> wayPoints, CarSlidingParam slidingParam) {
        startEndMarkerModel = new StartEndMarkerModel(startAddressMarkerParam.position, startAddressMarkerParam.name, startAddressMarkerParam.icon, startAddressMarkerParam.anchorU, startAddressMarkerParam.anchorV,
                endAddressMarkerParam.position, endAddressMarkerParam.name, endAddressMarkerParam.icon, endAddressMarkerParam.anchorU, endAddressMarkerParam.anchorV);
        this.businessSceneType = type;
        this.wayPoints = wayPoints;
        this.slidingParam = slidingParam;
    }

    public StartEndMarkerModel getStartEndMarkerModel() {
        return startEndMarkerModel;
    }

    public Bitmap getDefaultCarBitmap() {
        return defaultCarBitmap;
    }

    public int getBusinessSceneType() {
        return businessSceneType;
    }

    /**
     * Returns the list given to the five-argument constructor as is, or null after the
     * four-argument one.
     */
    public List<AddressMarkerParam> getWayPoints() {
        return wayPoints;
    }

    public CarSlidingParam getSlidingParam() {
        return slidingParam;
    }

    public void setDefaultCarBitmap(Bitmap defaultCarBitmap) {
        this.defaultCarBitmap = defaultCarBitmap;
    }
}
