package com.didi.component.business.util;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.model.HomeCardModel;
import com.didi.sdk.address.address.entity.Address;
import com.sdk.poibase.ModelConverter;

/**
 * Orders sent from home's cards: the place a card leads to, and the form's marks of a one-key
 * order (sent straight from the card without the confirm page's choices).
 */
public final class SendOrderUtils {

    private SendOrderUtils() {
    }

    /** The place the card leads to; null for a card without one. */
    public static Address getEndAddress(HomeCardModel card) {
        if (card == null) {
            return null;
        }
        Address end = ModelConverter.convertToAddress(card.base_info);
        if (end != null && card.extend_info != null && card.extend_info.poi_ui_tag != null) {
            end.srcTag = card.extend_info.poi_ui_tag;
        }
        return end;
    }

    /** The destination of a one-key card, tagged with the card's one-key source. */
    public static Address getOneKeyEndAddress(HomeCardModel card) {
        Address end = getEndAddress(card);
        if (end != null && card.extend_info != null && card.extend_info.oneKeySrcTag != null) {
            end.srcTag = card.extend_info.oneKeySrcTag;
        }
        return end;
    }

    /** The form's order is a one-key order: sent now, with the card's car and price. */
    public static void setOneKeySendOrderData() {
        FormStore.getInstance().setTransportTime(0);
        FormStore.getInstance().setIsAnytime(false);
    }
}
