/*
 * Bundles a nested pick-up point message, a nested Route message, scalar flags, strings and two
 * raw byte fields into one immutable Wire protobuf message. Builder gathers values through chained
 * setters, and build() hands them to the private constructor, which delegates to the public
 * thirteen-argument constructor and then calls setBuilder. equals compares all thirteen fields and
 * hashCode folds them in tag order, caching the result in the field inherited from Message; the
 * two nested messages take part through their own equals and hashCode.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * The second route the server offers with a better pick-up point: the point, the route to it, and
 * the texts the rider is asked with. Fields named fieldN are read by no code.
 */
public final class SecRouteInfo extends Message {

    /**
     * These are defaults for readers, and the constructors never substitute them, so an absent
     * title or tips is null rather than ByteString.EMPTY.
     */
    public static final Integer DEFAULT_TIME_FLAG = 0;
    public static final ByteString DEFAULT_TITLE = ByteString.EMPTY;
    public static final String DEFAULT_FIELD5 = "";
    public static final Integer DEFAULT_FIELD6 = 0;
    public static final String DEFAULT_FIELD7 = "";
    public static final String DEFAULT_FIELD8 = "";
    public static final String DEFAULT_CANCEL_REASON = "";
    public static final String DEFAULT_TOAST = "";
    public static final String DEFAULT_SUCCESS_TOAST = "";
    public static final String DEFAULT_FIELD12 = "";
    public static final ByteString DEFAULT_TIPS = ByteString.EMPTY;

    /**
     * Both nested fields carry no Datatype, so the runtime encodes them as messages of their
     * declared Java types, PickupPoint and Route.
     */
    @ProtoField(tag = 1)
    public final PickupPoint point;

    @ProtoField(tag = 2)
    public final Route route;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer timeFlag;

    /**
     * BYTES yields a ByteString rather than a String, so this class does no character decoding,
     * and whoever shows title has to decode it.
     */
    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public final ByteString title;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String field5;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer field6;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String field7;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String field8;

    /**
     * cancelReason, toast and successToast are STRING fields, which the runtime decodes into Java
     * strings, unlike title and tips, which stay as bytes.
     */
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String cancelReason;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String toast;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String successToast;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String field12;

    /**
     * tips holds the highest tag, 13; a new field needs a tag not used above, because reusing one
     * would clash with data already encoded under that tag.
     */
    @ProtoField(tag = 13, type = Message.Datatype.BYTES)
    public final ByteString tips;

    /**
     * Every argument is stored as given; with no list fields there is no immutableCopyOf step, and
     * point and route refer to the same message objects the caller passed in.
     */
    public SecRouteInfo(PickupPoint point, Route route, Integer timeFlag, ByteString title, String field5, Integer field6, String field7, String field8, String cancelReason, String toast, String successToast, String field12, ByteString tips) {
        this.point = point;
        this.route = route;
        this.timeFlag = timeFlag;
        this.title = title;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
        this.cancelReason = cancelReason;
        this.toast = toast;
        this.successToast = successToast;
        this.field12 = field12;
        this.tips = tips;
    }

    /**
     * Reached only from Builder.build(); setBuilder follows the delegating this(...) call, which
     * Java fixes as the first statement.
     */
    private SecRouteInfo(Builder builder) {
        this(builder.point, builder.route, builder.timeFlag, builder.title, builder.field5, builder.field6, builder.field7, builder.field8, builder.cancelReason, builder.toast, builder.successToast, builder.field12, builder.tips);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SecRouteInfo)) {
            return false;
        }
        SecRouteInfo o = (SecRouteInfo) other;
        return equals(point, o.point)
                && equals(route, o.route)
                && equals(timeFlag, o.timeFlag)
                && equals(title, o.title)
                && equals(field5, o.field5)
                && equals(field6, o.field6)
                && equals(field7, o.field7)
                && equals(field8, o.field8)
                && equals(cancelReason, o.cancelReason)
                && equals(toast, o.toast)
                && equals(successToast, o.successToast)
                && equals(field12, o.field12)
                && equals(tips, o.tips);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Nested messages add their own hashCode, which PickupPoint and Route each cache in
            // turn. With point and route null, timeFlag 2 and every other field null, the result
            // is 0, then 2 after timeFlag, and the ten later fields each multiply it by 37, with
            // int overflow wrapping around.
            result = point != null ? point.hashCode() : 0;
            result = result * 37 + (route != null ? route.hashCode() : 0);
            result = result * 37 + (timeFlag != null ? timeFlag.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (field5 != null ? field5.hashCode() : 0);
            result = result * 37 + (field6 != null ? field6.hashCode() : 0);
            result = result * 37 + (field7 != null ? field7.hashCode() : 0);
            result = result * 37 + (field8 != null ? field8.hashCode() : 0);
            result = result * 37 + (cancelReason != null ? cancelReason.hashCode() : 0);
            result = result * 37 + (toast != null ? toast.hashCode() : 0);
            result = result * 37 + (successToast != null ? successToast.hashCode() : 0);
            result = result * 37 + (field12 != null ? field12.hashCode() : 0);
            result = result * 37 + (tips != null ? tips.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SecRouteInfo> {

        public PickupPoint point;
        public Route route;
        public Integer timeFlag;
        public ByteString title;
        public String field5;
        public Integer field6;
        public String field7;
        public String field8;
        public String cancelReason;
        public String toast;
        public String successToast;
        public String field12;
        public ByteString tips;

        public Builder() {
        }

        /**
         * super(message) comes first; a null message returns early and leaves all thirteen fields
         * null, while a real one hands over every field by reference, the two ByteString values
         * included.
         */
        public Builder(SecRouteInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.point = message.point;
            this.route = message.route;
            this.timeFlag = message.timeFlag;
            this.title = message.title;
            this.field5 = message.field5;
            this.field6 = message.field6;
            this.field7 = message.field7;
            this.field8 = message.field8;
            this.cancelReason = message.cancelReason;
            this.toast = message.toast;
            this.successToast = message.successToast;
            this.field12 = message.field12;
            this.tips = message.tips;
        }

        public Builder point(PickupPoint point) {
            this.point = point;
            return this;
        }

        public Builder route(Route route) {
            this.route = route;
            return this;
        }

        public Builder timeFlag(Integer timeFlag) {
            this.timeFlag = timeFlag;
            return this;
        }

        /**
         * Takes raw bytes, so a caller holding text must encode it into a ByteString before
         * calling.
         */
        public Builder title(ByteString title) {
            this.title = title;
            return this;
        }

        public Builder field5(String field5) {
            this.field5 = field5;
            return this;
        }

        public Builder field6(Integer field6) {
            this.field6 = field6;
            return this;
        }

        public Builder field7(String field7) {
            this.field7 = field7;
            return this;
        }

        public Builder field8(String field8) {
            this.field8 = field8;
            return this;
        }

        public Builder cancelReason(String cancelReason) {
            this.cancelReason = cancelReason;
            return this;
        }

        public Builder toast(String toast) {
            this.toast = toast;
            return this;
        }

        public Builder successToast(String successToast) {
            this.successToast = successToast;
            return this;
        }

        public Builder field12(String field12) {
            this.field12 = field12;
            return this;
        }

        public Builder tips(ByteString tips) {
            this.tips = tips;
            return this;
        }

        @Override
        public SecRouteInfo build() {
            // build() accepts a builder whose point or route was never set, and those fields are
            // then null in the message.
            return new SecRouteInfo(this);
        }
    }
}
