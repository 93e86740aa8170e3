package com.didi.component.mapflow.infowindow.model;

/** The bubble at the pick-up point while the order waits for an answer: time waited, and a text on its right. */
public class WaitRspPopETAModel {
    private WaitRspPopETATimeModel waitRspPopETATime;
    private CharSequence rightFirstText;

    public WaitRspPopETATimeModel getWaitRspPopETATime() {
        return waitRspPopETATime;
    }

    public void setWaitRspPopETATime(WaitRspPopETATimeModel waitRspPopETATime) {
        this.waitRspPopETATime = waitRspPopETATime;
    }

    public CharSequence getRightFirstText() {
        return rightFirstText;
    }

    public void setRightFirstText(CharSequence rightFirstText) {
        this.rightFirstText = rightFirstText;
    }
}
