/*
 * Callback for departure pin display, with recommended address, UX type and padding, and for reset
 * clicks.
 */
package com.didi.addressnew;

import com.didi.common.map.model.Padding;
import com.didi.sdk.address.address.entity.Address;

public interface ISugControlCallback {
    void onDeparturePinShow(boolean hasRecommendedAddress, int uxType, Address recommendedAddress, Padding padding);

    void onResetBtnClick();
}
