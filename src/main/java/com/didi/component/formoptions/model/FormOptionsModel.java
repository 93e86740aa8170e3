/*
 * Plain data for one form-options row: the type code, one of the TYPE_ constants, says which row
 * it is, and the other public fields carry its text, icons and picker state.
 */
package com.didi.component.formoptions.model;

public class FormOptionsModel {
    public int type;
    public String title;
    public int titleIcon;
    public String content;
    public String contentIcon;
    public int selectedIndex;
    public String[] selectList;

    public static final int TYPE_PAYMENT_METHOD = 0;
    public static final int TYPE_DEPARTURE_TIME = 1;
    public static final int TYPE_RIDER = 2;
    public static final int TYPE_DISPATCH_FEE = 3;
    public static final int TYPE_OPTIONS = 4;

}
