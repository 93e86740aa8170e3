package com.didi.soda.customer.foundation.rpc.entity;

import com.didi.soda.customer.foundation.rpc.entity.address.DeliveryMethodEntity;

/**
 * An order as the order detail shows it: its id, status, when it was made (createTime in
 * seconds, or the server's own wording), the remark, the delivery address and method, and the
 * state of its electronic receipt.
 */
public class OrderInfoEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public String orderId;
    public int status;
    public long createTime;
    public String createTimeDisplay;
    public String remark;
    public AddressInfo addressInfo;
    public ReceiptInfo receiptInfo;
    public DeliveryMethodEntity deliveryMethod;

    /** The delivery address. */
    public static class AddressInfo implements IEntity {
        private static final long serialVersionUID = 1L;

        public String buildingName;
        public String houseNumber;
        public Poi poi;
    }

    /** The place of the address. */
    public static class Poi implements IEntity {
        private static final long serialVersionUID = 1L;

        public String addressAll;
    }

    /** The order's electronic receipt. */
    public static class ReceiptInfo implements IEntity {
        private static final long serialVersionUID = 1L;

        public int receiptStatus;
    }
}
