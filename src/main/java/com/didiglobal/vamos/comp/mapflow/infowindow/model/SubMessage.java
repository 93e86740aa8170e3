/*
 * Plain holder for one labelled figure: left text, a numeric value with its unit, and right text,
 * for example left "about", value 3.5, unit "km".
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.model;

public class SubMessage {

    //左边字段
    private String leftText;

    //中间数字
    private double value;

    //单位
    private String unit;

    //右边字段
    private String rightText;

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    /**
     * A double primitive, so an unset value reads as 0.0 and not as missing.
     */
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
