/*
 * Holds a pick-up hint as an immutable Wire protobuf message with a string at tag 1 and an int32
 * at tag 2. Builder collects both values through chained setters, and build() hands them to the
 * private constructor, which delegates to the public one and then calls setBuilder; hashCode
 * caches its result in the field inherited from Message.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The server's hint for the pick-up after a route upload: the text to show and its kind.
 */
public final class PickupHint extends Message {

    /**
     * These are defaults for unset fields, and neither constructor applies them, so a field left
     * unset stays null.
     */
    public static final String DEFAULT_TEXT = "";
    public static final Integer DEFAULT_TYPE = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String text;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer type;

    public PickupHint(String text, Integer type) {
        this.text = text;
        this.type = type;
    }

    private PickupHint(Builder builder) {
        this(builder.text, builder.type);
        setBuilder(builder);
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
        return equals(text, o.text)
                && equals(type, o.type);
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a message whose hash works out to 0 (null text and
        // type 0, say) is rehashed on every call; text "a" with type 1 gives 97 * 37 + 1 = 3590.
        int result = hashCode;
        if (result == 0) {
            result = text != null ? text.hashCode() : 0;
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PickupHint> {

        public String text;
        public Integer type;

        public Builder() {
        }

        public Builder(PickupHint message) {
            super(message);
            if (message == null) {
                return;
            }
            this.text = message.text;
            this.type = message.type;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public PickupHint build() {
            return new PickupHint(this);
        }
    }
}
