// The trace SDK's protobuf message of a cell (its generated code is not here; written from its caller
// CellUnit in the style of the Wire 1.x messages of com.didi.vdr.TraceInfoProtoBuf): the cell's radio type.
package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

public final class CellInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public final CellType cell_type;

    private CellInfo(Builder builder) {
        this.cell_type = builder.cell_type;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || (other instanceof CellInfo && equals(cell_type, ((CellInfo) other).cell_type));
    }

    @Override
    public int hashCode() {
        return cell_type != null ? cell_type.hashCode() : 0;
    }

    public enum CellType implements ProtoEnum {
        UNKNOWN(0),
        GSM(1),
        CDMA(2),
        WCDMA(3),
        LTE(4);

        private final int value;

        CellType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    public static final class Builder extends Message.Builder<CellInfo> {
        public CellType cell_type;

        public Builder() {
        }

        public Builder cell_type(CellType cell_type) {
            this.cell_type = cell_type;
            return this;
        }

        @Override
        public CellInfo build() {
            return new CellInfo(this);
        }
    }
}
