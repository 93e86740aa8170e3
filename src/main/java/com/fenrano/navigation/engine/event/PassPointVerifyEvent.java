/*
 * Immutable NaviEvent wrapping a single updateType int, set in the constructor and returned
 * unchanged by getUpdateType; toString reports only that value.
 */
package com.fenrano.navigation.engine.event;

/**
 * 途经点是否需要验证状态
 */

public class PassPointVerifyEvent extends NaviEvent {


    private final int updateType;

    public PassPointVerifyEvent(int updateType) {
        this.updateType = updateType;
    }

    @Override
    public String toString() {
        return "PassPointVerifyEvent{" +
                "updateType=" + updateType +
                '}';
    }

    public int getUpdateType() {
        return updateType;
    }
}
