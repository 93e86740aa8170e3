/*
 * Plain data for a date picker: two rich-text titles that start as empty objects rather than null,
 * two strings, and long and int time fields.
 */
package com.didi.global.globaluikit.datepicker.model;

import com.didi.global.globaluikit.richinfo.LEGORichInfo;

public class LEGODatePickerModel {

    public LEGORichInfo title = new LEGORichInfo();
    public LEGORichInfo confirmTitle = new LEGORichInfo();
    public String today;
    public String now;

    public long defaultScrolledSecond;
    public long beginTimeSecond;
    public long endTimeSecond;

    /**
     * 可选日期
     */
    public int serviceBeginSecond;
    public int serviceEndSecond;

    /**
     * 可选的时间间隔
     */
    public int intervalSecond;
}
