package com.didiglobal.vamos.comp.mapflow.infowindow.model;

/**
 * What a departure/destination bubble shows: a message, optionally an ETA value and unit on its
 * left (the two-line form), an arrow, and a loading state while the ETA is fetched.
 */
public class DepartureModel {
    private String message;
    private boolean arrow;
    private boolean messageOnly;
    private boolean leftTwoLine;
    private boolean showLoading;
    private String etaValue;
    private String etaUnit;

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
}
