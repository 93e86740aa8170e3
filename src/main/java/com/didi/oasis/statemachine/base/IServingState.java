/*
 * One state's lifecycle: enter, transition with a parameter map, exit, and report its status.
 */
package com.didi.oasis.statemachine.base;

import java.util.HashMap;

/**
 * 订单流转基础状态
 */
public interface IServingState {
    void enter();
    void transition(HashMap<String, Object> transitionHashMap);
    void exit();
    int getStatus();
}
