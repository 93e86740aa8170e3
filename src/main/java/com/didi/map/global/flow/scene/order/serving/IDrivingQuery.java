/*
 * Single-method contract for asking for car locations, with the result delivered through an
 * ICarLocationCallback.
 */
package com.didi.map.global.flow.scene.order.serving;

public interface IDrivingQuery {
    void doQueryCarLocation(ICarLocationCallback listener);
}
