/*
 * Declares callbacks for showing or hiding the departure pin with map padding, and for
 * reset-button clicks.
 */
package com.didi.addressold.view;

import com.didi.common.map.model.Padding;

public interface ISugMapCtrlCallback {
    void onDeparturePinShow(boolean isShow, Padding padding);

    void onResetBtnClick();
}
