/*
 * Plain JUnit test of the bill presenter. It checks that a successful bill answer copies both
 * coupon amounts, and that only a paid order fires a shop refresh with reload set and clears the
 * goods manager's activity info.
 */
package com.didi.soda.bill;

import com.didi.soda.bill.component.bill.CustomerBillPresenter;
import com.didi.soda.business.model.BusinessActionParam;
import com.didi.soda.customer.foundation.rpc.entity.bill.BillInfoEntity;
import com.didi.soda.manager.CustomerManagerLoader;
import com.didi.soda.manager.base.ICustomerBusinessManager;
import com.didi.soda.manager.base.ICustomerGoodsManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CustomerBillTest {

    /** A bill answer fills the coupons; an unpaid order leaves the shop alone, a paid one refreshes it. */
    @Test
    public void couponsAndRefreshAfterPaidOrder() {
        CustomerBillPresenter presenter = new CustomerBillPresenter();
        BillInfoEntity bill = new BillInfoEntity();
        bill.platformCouponAmount = 500;
        bill.shopCouponAmount = 200;
        // The callback wraps the presenter, and a success copies the platform (500) and shop (200)
        // amounts onto it.
        new CustomerBillPresenter.BillRpcCallback(presenter).onRpcSuccess(bill, 0);
        assertEquals(500, presenter.platformCouponAmount);
        assertEquals(200, presenter.shopCouponAmount);

        // The loader returns shared managers, so the listener added here must be removed at the
        // end.
        CustomerManagerLoader.BusinessManager shop = (CustomerManagerLoader.BusinessManager)
                CustomerManagerLoader.loadManager(ICustomerBusinessManager.class);
        CustomerManagerLoader.GoodsManager goods = (CustomerManagerLoader.GoodsManager)
                CustomerManagerLoader.loadManager(ICustomerGoodsManager.class);
        List<BusinessActionParam> refreshes = new ArrayList<>();
        CustomerManagerLoader.BusinessManager.RefreshListener listener = refreshes::add;
        shop.addRefreshListener(listener);
        // Sets activity info so the paid path can be seen to clear it.
        goods.setActInfo("offer");

        // An unpaid result must not fire any refresh.
        presenter.onPayResult(false);
        assertTrue(refreshes.isEmpty());
        // A paid result fires a refresh whose parameter has mReload set and clears the activity
        // info to null.
        presenter.onPayResult(true);
        assertTrue(refreshes.get(0).mReload);
        assertNull(goods.getActInfo());
        // Removes the listener so refreshes in later tests don't reach this test's list.
        shop.removeRefreshListener(listener);
    }
}
