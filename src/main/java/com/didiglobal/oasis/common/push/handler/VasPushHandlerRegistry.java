/*
 * Maps integer push codes to one handler instance each, filled once by the static block when the
 * class loads. Callers look up a handler by code and then call it through IVasPushHandler. Each
 * instance is reused for every push of its code. So handlers that keep fields between handle and
 * showNotification always hold the data of the most recent push.
 */
package com.didiglobal.oasis.common.push.handler;

import android.util.SparseArray;

import com.didiglobal.oasis.common.push.handler.driver.VasDrvNewTripCountH;
import com.didiglobal.oasis.common.push.handler.driver.VasDrvNewTripH;
import com.didiglobal.oasis.common.push.handler.driver.VasDrvTripAcceptedH;
import com.didiglobal.oasis.common.push.handler.driver.VasDrvTripBeginH;
import com.didiglobal.oasis.common.push.handler.driver.VasDrvTripCanceledInServiceH;
import com.didiglobal.oasis.common.push.handler.driver.VasDrvTripCanceledProhibitedH;
import com.didiglobal.oasis.common.push.handler.driver.VasDrvTripCanceledTimeoutH;
import com.didiglobal.oasis.common.push.handler.driver.VasDrvTripPayedH;
import com.didiglobal.oasis.common.push.handler.passenger.VasDrvArrivedH;
import com.didiglobal.oasis.common.push.handler.passenger.VasDrvLeavedH;
import com.didiglobal.oasis.common.push.handler.passenger.VasOnServiceClosedBySysH;
import com.didiglobal.oasis.common.push.handler.passenger.VasPaxAboutToArriveH;
import com.didiglobal.oasis.common.push.handler.passenger.VasPaxNewOrderCountH;
import com.didiglobal.oasis.common.push.handler.passenger.VasPaxOrderAcceptedH;
import com.didiglobal.oasis.common.push.handler.passenger.VasPaxOrderCanceledH;
import com.didiglobal.oasis.common.push.handler.passenger.VasPaxOrderCanceledTimeoutH;
import com.didiglobal.oasis.common.push.handler.passenger.VasPaxPaySuccessH;
import com.didiglobal.oasis.common.push.handler.passenger.VasPaxTripNotifyH;

import javax.annotation.Nullable;

/**
 * push 点击事件处理注册表，对应关系
 *
 *      push 类型             处理类
 * 出行订单取消push       ->  VasPaxOrderCanceledH
 * 出行订单取消超时push   ->  VasPaxOrderCanceledTimeoutH
 * 出行服务完成push       ->  VasPaxPaySuccessH
 * 出行服务关闭push       ->  VasOnServiceClosedBySysH
 * 入行服务通知（开始计价等）  -> VasPaxTripNotifyH
 * 服内取消push          ->    VasDrvTripCanceledInServiceH
 * 行程开始计价push(司机)  ->  VasDrvTripBeginH
 *
 */
public class VasPushHandlerRegistry {

    /**
     * SparseArray keyed by push code. A second put with the same key replaces the earlier handler,
     * so each code maps to exactly one handler; the nineteen keys below are all distinct.
     */
    private static SparseArray<IVasPushHandler> sMap = new SparseArray<>();

    static {
        // Codes from 2000 upward go to handlers in the passenger package or this package.
        // Insertion order does not matter, since SparseArray keeps its keys sorted.
        sMap.put(2000, new VasPaxOrderAcceptedH());
        sMap.put(2009, new VasPaxOrderCanceledTimeoutH());
        sMap.put(2014, new VasPaxReceiveDrvInviteH());
        sMap.put(2015, new VasPaxNewOrderCountH());
        sMap.put(2001, new VasPaxTripNotifyH());
        sMap.put(2002, new VasDrvLeavedH());
        sMap.put(2003, new VasDrvArrivedH());
        sMap.put(2004, new  VasPaxPaySuccessH());
        sMap.put(2006, new VasPaxOrderCanceledH());
        sMap.put(2012, new VasOnServiceClosedBySysH());
        sMap.put(2016, new VasPaxAboutToArriveH());

        // Codes from 1000 upward all go to handlers from the driver package.
        sMap.put(1010, new VasDrvTripCanceledTimeoutH());
        sMap.put(1011, new VasDrvNewTripH());
        sMap.put(1015, new VasDrvNewTripCountH());
        sMap.put(1001, new VasDrvTripBeginH());
        sMap.put(1007, new VasDrvTripCanceledInServiceH());
        sMap.put(1005, new VasDrvTripPayedH());
        sMap.put(1013, new VasDrvTripCanceledProhibitedH());
        sMap.put(1000, new VasDrvTripAcceptedH());
    }

    /**
     * Returns null for any code not registered above, for example 2005 or 1002. Callers must
     * therefore check for null before calling handle.
     */
    @Nullable
    public static IVasPushHandler get(int pushType) {
        return sMap.get(pushType);
    }

    /**
     * Returns the live map itself, not a copy. Any put or remove made by a caller changes what get
     * returns afterwards.
     */
    public static SparseArray<IVasPushHandler> getAll() {
        return sMap;
    }
}
