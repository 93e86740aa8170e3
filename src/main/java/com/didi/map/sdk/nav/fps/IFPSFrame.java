/*
 * Component contract for frame tracking, configured with a String scene id through setConfigParam.
 */
package com.didi.map.sdk.nav.fps;

import com.didi.map.sdk.component.IBaseComponent;
import com.didi.map.sdk.component.IDataComponent;

public interface IFPSFrame extends IBaseComponent<String>, IDataComponent {
    void setConfigParam(String sceneId);
}
