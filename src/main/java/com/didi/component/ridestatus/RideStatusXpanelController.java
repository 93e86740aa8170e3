/*
 * Turns ride status card models into global events: addCard publishes the card's item under
 * "event_ride_status_text_change" and removeCard under "event_ride_status_text_remove", leaving
 * display to whatever subscribes to those keys.
 */
package com.didi.component.ridestatus;

import android.content.Context;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.ridestatus.model.RideStatusCardModel;

public class RideStatusXpanelController {

    private Context mContext;

    public RideStatusXpanelController(Context applicationContext) {
        mContext = applicationContext;
    }

    public void setXpanelController() {

    }

    public void addCard(RideStatusCardModel model) {
        // model must be non-null, since getItem is called on it directly.
        BaseEventPublisher.getPublisher().publish("event_ride_status_text_change", model.getItem());
    }

    public void removeCard(RideStatusCardModel model) {
        BaseEventPublisher.getPublisher().publish("event_ride_status_text_remove", model.getItem());
    }
}
