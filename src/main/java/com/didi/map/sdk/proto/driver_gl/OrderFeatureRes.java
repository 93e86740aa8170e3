/*
 * Carries a two-field reply, an int ret and a string msg, tagged 1 and 2 for Wire. build() goes
 * through the private constructor and then setBuilder. hashCode caches its value in the inherited
 * field.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The route server's answer about an order's features: ret 0 is success.
 */
public final class OrderFeatureRes extends Message {

    /**
     * The constructor does not apply these defaults, so an unset ret or msg stays null.
     */
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    public OrderFeatureRes(Integer ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    /**
     * Only build() reaches this constructor; it passes ret and msg in the public constructor's
     * order.
     */
    private OrderFeatureRes(Builder builder) {
        this(builder.ret, builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OrderFeatureRes)) {
            return false;
        }
        OrderFeatureRes o = (OrderFeatureRes) other;
        return equals(ret, o.ret)
                && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        // Caching happens only for a non-zero result. Example: ret 1 with msg null gives 1, then
        // 1*37+0 = 37, which is stored. With both fields null the result is 0 and is recomputed on
        // each call.
        int result = hashCode;
        if (result == 0) {
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OrderFeatureRes> {

        public Integer ret;
        public String msg;

        public Builder() {
        }

        /**
         * A null message leaves both fields null after super(message).
         */
        public Builder(OrderFeatureRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.msg = message.msg;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public OrderFeatureRes build() {
            return new OrderFeatureRes(this);
        }
    }
}
