/*
 * Tests the order detail extra-info model built from an OrderInfoEntity. It checks the grouped
 * order id, the receipt apply flag for status 600 and status 500, that the create time gives a
 * non-empty text, and that a null entity leaves no receipt model.
 */
package com.didi.soda.order;

import com.didi.soda.customer.foundation.rpc.entity.OrderInfoEntity;
import com.didi.soda.order.model.OrderDetailExtraInfoRvModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailExtraInfoTest {

    /** The order id shows in groups of four; a receipt can be asked for only on a done order (600) with status 2. */
    @Test
    public void orderIdGroupsAndReceiptRule() {
        OrderInfoEntity entity = new OrderInfoEntity();
        entity.orderId = "1234567890";
        entity.status = 600;
        entity.createTime = 1_700_000_000L;
        entity.receiptInfo = new OrderInfoEntity.ReceiptInfo();
        entity.receiptInfo.receiptStatus = 2;
        OrderDetailExtraInfoRvModel model = new OrderDetailExtraInfoRvModel(entity);
        // Ten digits split into groups of four leave a last group of two: 1234 5678 90.
        assertEquals("1234 5678 90", model.mOrderIdStr);
        assertEquals(1, model.receiptViewModel.mCanApply);
        assertFalse(model.mOrderCreateTime.isEmpty());

        // Reuses the same entity with only the status changed; the receipt status stays 2, so the
        // status alone turns the flag off.
        entity.status = 500;
        assertEquals(0, new OrderDetailExtraInfoRvModel(entity).receiptViewModel.mCanApply);
        assertNull(new OrderDetailExtraInfoRvModel(null).receiptViewModel);
    }
}
