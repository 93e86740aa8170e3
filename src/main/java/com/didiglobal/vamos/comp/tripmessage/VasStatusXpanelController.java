/*
 * Turns card add and remove requests into events on the shared publisher. Each call sends the
 * card's message item under "vas_event_status_text_change" or "vas_event_status_text_remove", and
 * subscribers to those ids place or drop it.
 */
package com.didiglobal.vamos.comp.tripmessage;

import android.content.Context;

import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.vamos.comp.tripmessage.model.StatusCardModel;

public class VasStatusXpanelController {

    private Context mContext;

    public VasStatusXpanelController(Context context) {
        mContext = context;
    }

    public void setXpanelController() {

    }

    public void addCard(StatusCardModel statusCardModel) {
        // getItem is called on the model before publishing, so a null model throws here.
        BaseEventPublisher.getPublisher().publish("vas_event_status_text_change", statusCardModel.getItem());
    }

    public void removeCard(StatusCardModel statusCardModel) {
        BaseEventPublisher.getPublisher().publish("vas_event_status_text_remove", statusCardModel.getItem());

    }
}
