package com.didi.soda.customer.widget.abnormal.topgun;

import com.didi.soda.customer.widget.abnormal.AbnormalViewModel;

/**
 * What the new-style (topgun) empty or error state shows: an icon, a message and an optional button.
 */
public class TopGunAbnormalViewModel extends AbnormalViewModel {
}
