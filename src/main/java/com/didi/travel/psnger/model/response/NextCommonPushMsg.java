package com.didi.travel.psnger.model.response;

/**
 * A common push message of the order service: its recommend type (6 real-time price, 17 ...)
 * and the message text.
 */
public class NextCommonPushMsg {
    private final int recommendType;
    private final String recommendMessage;

    public NextCommonPushMsg(int recommendType, String recommendMessage) {
        this.recommendType = recommendType;
        this.recommendMessage = recommendMessage;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public String getRecommendMessage() {
        return recommendMessage;
    }
}
