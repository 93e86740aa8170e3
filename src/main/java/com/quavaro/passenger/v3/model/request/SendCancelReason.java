/*
 * Immutable request that holds a cancel-reason URL, the chosen reason's id and free text. The
 * Reason is reduced to its id when the request is built.
 */
package com.quavaro.passenger.v3.model.request;

import com.quavaro.data.model.ride.Reason;

public class SendCancelReason {
    private final String cancelReasonUrl;
    private final Integer reasonId;
    private final String reasonFreeText;

    public SendCancelReason(final String cancelReasonUrl, final Reason selectedReason, final String reasonFreeText){
        this.cancelReasonUrl = cancelReasonUrl;
        // A null Reason gives a null reasonId, which is why the field is a boxed Integer. The free
        // text is kept as given, even when it is null.
        this.reasonId = selectedReason != null? selectedReason.getId(): null;
        this.reasonFreeText = reasonFreeText;
    }

    public String getCancelReasonUrl() {
        return cancelReasonUrl;
    }

    public Integer getReasonId(){
        return this.reasonId;
    }

    public String getReasonFreeText(){
        return this.reasonFreeText;
    }
}
