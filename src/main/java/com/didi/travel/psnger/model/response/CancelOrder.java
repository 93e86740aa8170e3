package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

/**
 * Answer to cancelling an order that no driver has taken yet: success, or the error (101 and
 * 1011 mean it was cancelled already).
 */
public class CancelOrder extends BaseObject {
}
