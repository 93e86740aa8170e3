/*
 * Static helpers that format times, calendars, currency amounts, distances and countdowns for
 * display. Each call hands its arguments straight to the Elvish instance and returns its result,
 * and this class keeps no state of its own.
 */
package com.didiglobal.oasis.common.utils;

import com.global.didi.elvish.DateStyle;
import com.global.didi.elvish.DistanceStyle;
import com.global.didi.elvish.Elvish;
import com.global.didi.elvish.TimeStyle;

import java.util.Calendar;

public class OasI18NUtil {

    /**
     * Fetches the instance from Elvish's companion on every call, so no instance is cached here.
     */
    private static Elvish getFormatter(){
        return Elvish.Companion.getInstance();
    }

    public static String getTimeAllDate(long time) {
        // The trailing true is the same ordering flag that getMonthDay(long, boolean) lets callers
        // choose.
        return getFormatter().formatDateTime(time, DateStyle.DATE_DD_MM_YYYY, TimeStyle.TIME_HH_MM, true);
    }

    public static String getMonthDayAndHourMinute(long time) {
        return getFormatter().formatDateTime(time, DateStyle.DATE_DD_MTH, TimeStyle.TIME_HH_MM, true);
    }

    public static String getHourMinute(long time) {
        return getFormatter().formatDateTime(time, DateStyle.NONE, TimeStyle.TIME_HH_MM, true);
    }

    public static String getMonthDay(long time) {
        return getFormatter().formatDateTime(time, DateStyle.DATE_DD_MTH, TimeStyle.NONE, true);
    }

    public static String getMonthDay(long time, boolean isOrderByYMD) {
        return getFormatter().formatDateTime(time, DateStyle.DATE_DD_MTH, TimeStyle.NONE, isOrderByYMD);
    }

    public static String getCurrency(String currencyCode,double amount,boolean isAlreadyRound){
        // Rounded amounts go through formatCurrency; otherwise formatNumber is called with fixed
        // arguments -1 and 1.
        if(isAlreadyRound){
            return getFormatter().formatCurrency(amount,false);
        }else{
            return getFormatter().formatNumber(amount,-1,1);
        }
    }

    //格式化数字相关

    /**
     * 格式化距离
     * @param value 原始的米
     * @param digit 小数点位数
     */
    public static String formatDistance(double value,int digit){
        // AUTO lets Elvish pick the unit; otherwise this matches the overload that takes a style.
        return getFormatter().formatDistance(value, DistanceStyle.AUTO,digit,false);
    }

    /**
     * 格式化距离
     * @param value 原始的米
     * @param style 长度制式
     * @param digit 小数点位数
     */
    public static String formatDistance(double value,DistanceStyle style,int digit){
        return getFormatter().formatDistance(value,style,digit,false);
    }

    /**
     * 获取时间对应的日历
     */
    public static Calendar getDateTimeCalendar(long time) {
        return getFormatter().getDateTimeCalendar(time);
    }

    /**
     * 倒计时格式化
     */
    public static String formatCountDown(int value){
        // The value is passed on unchanged, with the trailing flag fixed to false.
        return getFormatter().formatCountdownTime(value,false);
    }
}
