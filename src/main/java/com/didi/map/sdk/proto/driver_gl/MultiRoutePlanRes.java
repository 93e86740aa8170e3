/*
 * Holds a response code, a message string and a repeated list of RoutePlanRes routes under tags 1
 * to 3, made directly or through Builder, whose build goes through the private constructor into
 * the public one. equals and hashCode cover the same three fields in tag order.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The answer to a multi-route planning request: one RoutePlanRes for each route.
 */
public final class MultiRoutePlanRes extends Message {

    /**
     * No constructor falls back to these defaults; an unset ret or msg stays null.
     */
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = RoutePlanRes.class)
    public final List<RoutePlanRes> routes;

    public MultiRoutePlanRes(Integer ret, String msg, List<RoutePlanRes> routes) {
        this.ret = ret;
        this.msg = msg;
        // Only the repeated routes list goes through immutableCopyOf; ret and msg are stored as
        // passed.
        this.routes = immutableCopyOf(routes);
    }

    private MultiRoutePlanRes(Builder builder) {
        this(builder.ret, builder.msg, builder.routes);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MultiRoutePlanRes)) {
            return false;
        }
        MultiRoutePlanRes o = (MultiRoutePlanRes) other;
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(routes, o.routes);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            // A null routes list adds 1 while a null ret or msg adds 0; for ret 1 and the rest
            // null the steps give 1, 37 and then 37 * 37 + 1 = 1370.
            result = result * 37 + (routes != null ? routes.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MultiRoutePlanRes> {

        public Integer ret;
        public String msg;
        public List<RoutePlanRes> routes;

        public Builder() {
        }

        public Builder(MultiRoutePlanRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.msg = message.msg;
            // routes goes through copyOf while ret and msg are taken as they are; a null message
            // returns early and leaves all three fields null.
            this.routes = copyOf(message.routes);
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder routes(List<RoutePlanRes> routes) {
            this.routes = checkForNulls(routes);
            return this;
        }

        @Override
        public MultiRoutePlanRes build() {
            return new MultiRoutePlanRes(this);
        }
    }
}
