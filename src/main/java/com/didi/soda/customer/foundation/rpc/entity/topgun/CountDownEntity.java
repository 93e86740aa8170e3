package com.didi.soda.customer.foundation.rpc.entity.topgun;

import com.didi.soda.customer.foundation.rpc.entity.IEntity;

/**
 * A promotion countdown of a template: seconds left, the style of the time (1 HH:mm:ss,
 * 2 with milliseconds, 3 with days), its text and the colours and size of the digits.
 */
public class CountDownEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public Long time;
    public String style;
    public String divider;
    public String countDownDesc;
    public String textColor;
    public String bgColor;
    public String textSize;
    public String textWeight;
}
