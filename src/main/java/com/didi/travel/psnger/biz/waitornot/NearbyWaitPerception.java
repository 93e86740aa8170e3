package com.didi.travel.psnger.biz.waitornot;

import com.didi.travel.psnger.common.net.base.BaseObject;

/** The answer to the passenger's choice to wait for the nearby car. */
public class NearbyWaitPerception extends BaseObject {
}
