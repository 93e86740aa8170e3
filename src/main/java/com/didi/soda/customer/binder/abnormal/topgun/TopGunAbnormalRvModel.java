package com.didi.soda.customer.binder.abnormal.topgun;

import com.didi.soda.customer.binder.abnormal.AbnormalRvModel;

/**
 * A list item that shows a new-style (topgun) empty or error state; drawn by the abnormal binder.
 */
public class TopGunAbnormalRvModel extends AbnormalRvModel {
}
