/*
 * Immutable NaviEvent pairing an updateType with a road type, both fixed at construction and read
 * back through getters.
 */
package com.fenrano.navigation.engine.event;

/**
 * 辅路主路类型整型
 */

public class ParallelRoadEvent extends NaviEvent {

    /**
     * Named values for type; the constructor stores whatever int it is given without checking it
     * against these.
     */
    public static final int MAIN_ROAD = 3;
    public static final int SERVING_ROAD = 4;

    private final int updateType;

    private final int type;

    public ParallelRoadEvent(int updateType, int type) {
        this.updateType = updateType;
        this.type = type;
    }

    @Override
    public String toString() {
        return "ParallelRoadEvent{" +
                "updateType=" + updateType +
                ", type=" + type +
                '}';
    }

    public int getUpdateType() {
        return updateType;
    }

    public int getType() {
        return type;
    }
}
