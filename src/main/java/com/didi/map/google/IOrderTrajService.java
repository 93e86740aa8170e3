/*
 * Declares the order trajectory component, which also exposes its drawn map line.
 */
package com.didi.map.google;

import com.didi.common.map.model.Line;
import com.didi.map.sdk.component.IBaseComponent;

public interface IOrderTrajService extends IBaseComponent<OrderTrajParams> {

    Line getLine();
}
