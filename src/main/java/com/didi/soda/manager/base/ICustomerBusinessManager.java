package com.didi.soda.manager.base;

import com.didi.soda.business.model.BusinessActionParam;

/**
 * The open shop page, as other pages reach it.
 */
public interface ICustomerBusinessManager {
    /** Refreshes the shop page (after an order, its stock and offers changed). */
    void refreshBusinessPage(BusinessActionParam param);
}
