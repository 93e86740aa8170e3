/*
 * Holds a departure or destination bubble's content as plain get/set pairs with no logic of their
 * own. InfoWindowViewFactory passes it to DepartureInfoWindow.setData. The booleans start false
 * and the strings null until set, so an untouched model asks for no arrow, loading state or nearby
 * hint.
 */
package com.didi.component.mapflow.infowindow.model;

/**
 * What a departure/destination bubble shows: a message, optionally an ETA value and unit on its
 * left (the two-line form), an arrow, a loading state while the ETA is fetched, and the start
 * point's own text.
 */
public class DepartureModel {
    private String message;
    private boolean arrow;
    /**
     * When true, the bubble shows the message alone, without the ETA or loading mark on its left.
     */
    private boolean messageOnly;
    /**
     * Selects the two-line left form that carries etaValue and etaUnit.
     */
    private boolean leftTwoLine;
    /**
     * Asks for the loading mark in the ETA's place while the ETA is being fetched.
     */
    private boolean showLoading;
    private boolean showNearbyHint;
    private String etaValue;
    private String etaUnit;
    /**
     * Text of the start point itself, kept apart from message.
     */
    private String mapStartPointText;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }

    public boolean isMessageOnly() {
        return messageOnly;
    }

    public void setMessageOnly(boolean messageOnly) {
        this.messageOnly = messageOnly;
    }

    public boolean isLeftTwoLine() {
        return leftTwoLine;
    }

    public void setLeftTwoLine(boolean leftTwoLine) {
        this.leftTwoLine = leftTwoLine;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean isShowNearbyHint() {
        return showNearbyHint;
    }

    public void setShowNearbyHint(boolean showNearbyHint) {
        this.showNearbyHint = showNearbyHint;
    }

    public String getEtaValue() {
        return etaValue;
    }

    public void setEtaValue(String etaValue) {
        this.etaValue = etaValue;
    }

    public String getEtaUnit() {
        return etaUnit;
    }

    public void setEtaUnit(String etaUnit) {
        this.etaUnit = etaUnit;
    }

    public String getMapStartPointText() {
        return mapStartPointText;
    }

    public void setMapStartPointText(String mapStartPointText) {
        this.mapStartPointText = mapStartPointText;
    }
}
