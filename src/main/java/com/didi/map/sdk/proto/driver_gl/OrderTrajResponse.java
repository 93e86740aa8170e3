/*
 * Wraps a reply for Wire with four fields under tags 1 to 4: an int status, a string message, a
 * list of DiffGeoPoints and a long log id. The trajs list passes through checkForNulls in the
 * builder setter and immutableCopyOf in the constructor. The other fields are stored as given.
 * equals and hashCode cover all four fields, and a non-zero hash is cached.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The drivers' trajectories of an order: ret 0 is success; one diff-encoded line for each driver.
 */
public final class OrderTrajResponse extends Message {

    /**
     * Defaults for the three scalar fields. The constructor does not substitute them, and trajs
     * has none.
     */
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";
    public static final Long DEFAULT_LOG_ID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    /**
     * Repeated DiffGeoPoints messages are written under tag 3.
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = DiffGeoPoints.class)
    public final List<DiffGeoPoints> trajs;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long logId;

    /**
     * The private constructor relies on this exact parameter order: ret, msg, trajs, logId.
     */
    public OrderTrajResponse(Integer ret, String msg, List<DiffGeoPoints> trajs, Long logId) {
        this.ret = ret;
        this.msg = msg;
        this.trajs = immutableCopyOf(trajs);
        this.logId = logId;
    }

    private OrderTrajResponse(Builder builder) {
        this(builder.ret, builder.msg, builder.trajs, builder.logId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OrderTrajResponse)) {
            return false;
        }
        OrderTrajResponse o = (OrderTrajResponse) other;
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(trajs, o.trajs)
                && equals(logId, o.logId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null trajs list adds 1 rather than 0. Example: ret 1 with the rest null gives 1,
            // then 37 for msg, then 37*37+1 = 1370 for trajs, then 1370*37 = 50690 for logId. That
            // value is cached.
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (trajs != null ? trajs.hashCode() : 1);
            result = result * 37 + (logId != null ? logId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OrderTrajResponse> {

        public Integer ret;
        public String msg;
        public List<DiffGeoPoints> trajs;
        public Long logId;

        public Builder() {
        }

        /**
         * After super(message), a null message leaves all four fields null. Otherwise trajs goes
         * through copyOf and the rest are assigned directly.
         */
        public Builder(OrderTrajResponse message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.msg = message.msg;
            this.trajs = copyOf(message.trajs);
            this.logId = message.logId;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * checkForNulls runs on every list set here, before build() reaches immutableCopyOf.
         */
        public Builder trajs(List<DiffGeoPoints> trajs) {
            this.trajs = checkForNulls(trajs);
            return this;
        }

        public Builder logId(Long logId) {
            this.logId = logId;
            return this;
        }

        @Override
        public OrderTrajResponse build() {
            return new OrderTrajResponse(this);
        }
    }
}
