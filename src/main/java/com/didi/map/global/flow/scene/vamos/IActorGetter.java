/*
 * Supplies the current user's role as UNKNOWN, PASSENGER or DRIVER.
 */
package com.didi.map.global.flow.scene.vamos;

public interface IActorGetter {
    /**
     * 未知
     */
    int UNKNOWN = -1;

    /**
     * 乘客
     */
    int PASSENGER = 0;

    /**
     * 车主
     */
    int DRIVER = 1;

    /**
     * 获取角色类型
     */
    int getActor();
}
