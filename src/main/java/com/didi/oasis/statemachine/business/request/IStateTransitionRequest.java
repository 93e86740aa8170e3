/*
 * Contract for one trip state change: send it with the given parameters and report the outcome to
 * the callback.
 */
package com.didi.oasis.statemachine.business.request;

import com.didi.oasis.statemachine.base.IStateTransitionCallback;

import java.util.HashMap;

public interface IStateTransitionRequest {
    /**
     * 执行action
     *
     * @param params   请求参数【去掉oid、trip_id】
     * @param callback 处理结果回调
     */
    void doAction(HashMap<String, Object> params, IStateTransitionCallback callback);
}
