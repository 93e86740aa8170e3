/*
 * Extends the base component contract for a route drawn as several lines, adding the elements to
 * fit the camera and one visibility switch.
 */
package com.didi.map.global.component.line.view;

import com.didi.common.map.internal.IMapElement;
import com.didi.map.global.component.line.view.options.MultipleLineOptions;
import com.didi.map.sdk.component.IBaseComponent;

import java.util.List;

public interface IMultipleLine extends IBaseComponent<MultipleLineOptions> {

    List<IMapElement> getBestViewElements();

    void setLineVisible(boolean lineVisible);

}
