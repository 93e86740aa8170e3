package com.didi.component.mapflow.infowindow.model;

/** How long the passenger has waited for a driver to answer: a label and the seconds waited. */
public class WaitRspPopETATimeModel {
    private String waitedText;
    private long waitedTime;

    public String getWaitedText() {
        return waitedText;
    }

    public void setWaitedText(String waitedText) {
        this.waitedText = waitedText;
    }

    public long getWaitedTime() {
        return waitedTime;
    }

    public void setWaitedTime(long waitedTime) {
        this.waitedTime = waitedTime;
    }
}
