/*
 * Carries the inputs a driving page scene needs: the context, display options, car icons and
 * marker settings, order and client data, route and pass-point parameters, and callbacks for
 * events, service state, ETA/EDA, secondary route info and order-stage hints. All fields are
 * public and are filled in by the caller after the no-argument constructor. Any field left unset
 * stays null, false or zero.
 */
package com.didi.map.global.flow.scene.order.serving.param;

import android.content.Context;

import com.didi.map.global.component.slideCars.model.ICarBitmapDescriptor;
import com.didi.map.global.flow.model.StartEndMarkerModel;
import com.didi.map.global.flow.scene.PageSceneParam;
import com.didi.map.global.flow.scene.order.serving.IEtaEdaCallback;
import com.didi.map.global.flow.scene.order.serving.IEventCallback;
import com.didi.map.global.flow.scene.order.serving.IOraOrderStageCallback;
import com.didi.map.global.flow.scene.order.serving.ISctxStateCallback;
import com.didi.map.global.flow.scene.order.serving.ISecRouteInfoCallback;

import java.util.List;

public class DrivingParam extends PageSceneParam {

    /** The page's context (rich texts of the scene's bubbles are made with it). */
    public Context context;

    // 只读模式
    public boolean bReadOnly = false;

    public boolean isNewVersion;

    public ICarBitmapDescriptor bitmap;

    public List<String> carIcons;
    public StartEndMarkerModel startEndMarkerModel;
    /**
     * These are resource ids and stay zero when not set.
     */
    public int startAddressNameColorResId;
    public int endAddressNameColorResId;
    // 客户端参数
    public ClientParams clientParams;

    public IEventCallback mEventCallback;

    public ISctxStateCallback mSctxStateCallback;

    public OrderParams orderParams;

    public OdPointParams mOdPointParams;

    public ISecRouteInfoCallback mSecRouteInfoCallback;

    public IEtaEdaCallback etaEdaCallback;

    /**
     * 途经点封装类
     */
    public PassPointParams passPointParams;

    /**
     * 行程中获取线上多级提示
     */
    public IOraOrderStageCallback mOraOrderStageCallback;

    public DrivingParam() {

    }

    public void dump() {
    }
}
