package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The server's hint for the pick-up after a route upload: the text to show and its kind.
 */
public final class PickupHint extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String text;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer type;

    public PickupHint(String text, Integer type) {
        this.text = text;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PickupHint)) {
            return false;
        }
        PickupHint o = (PickupHint) other;
        return equals(text, o.text) && equals(type, o.type);
    }

    @Override
    public int hashCode() {
        return (text != null ? text.hashCode() : 0) * 37 + (type != null ? type.hashCode() : 0);
    }
}
