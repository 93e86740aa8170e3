package com.didi.component.mapflow.infowindow.model;

/** The count-down bubble's data: the text beside the circle. */
public class CircleCountDownModel {
    private CharSequence rightText;

    public CharSequence getRightText() {
        return rightText;
    }

    public void setRightText(CharSequence rightText) {
        this.rightText = rightText;
    }
}
