/*
 * Formats departure times for the confirm page and sends the "pas_orderconfirm_sw" tracking event
 * with the current form data. Both formatters multiply their inputs by 1000 only for the isToday
 * check, passing the raw values to the OasI18NUtil formatters. All form values come from the
 * shared FormStore singleton, so they reflect whatever the form holds at the moment of the call.
 */
package com.didiglobal.oasis.common.utils;

import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.quavaro.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class VasConfirmUtil {

    /**
     * Four outputs are possible. Today and anytime gives the localized string filled with the end
     * hour and minute. Today otherwise gives "begin - end" as hour and minute. On other days,
     * anytime fills the string with the end month, day and time, and the fixed-time case is
     * described below.
     */
    public static String getPaxFormatTime(long departureBeginTime, long departureEndTime) {
        if (isToday(departureBeginTime * 1000)) {
            if (FormStore.getInstance().isAnytime()) {
                return TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Before_last_kucb, OasI18NUtil.getHourMinute(departureEndTime));
            } else {
                return OasI18NUtil.getHourMinute(departureBeginTime) + " - " + OasI18NUtil.getHourMinute(departureEndTime);
            }
        } else {
            if (FormStore.getInstance().isAnytime()) {
                return TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Before_last_kucb, OasI18NUtil.getMonthDayAndHourMinute(departureEndTime));
            }  else {
                // The date shown comes from the begin time only; the end contributes just its hour
                // and minute.
                return OasI18NUtil.getMonthDay(departureBeginTime) + " " + OasI18NUtil.getHourMinute(departureBeginTime) + " - " + OasI18NUtil.getHourMinute(departureEndTime);
            }
        }
    }

    /**
     * The driver side gets a single time: hour and minute for today, with the month and day
     * prefixed on other days.
     */
    public static String getDrvFormatTime(long departureBeginTime) {
        if (isToday(departureBeginTime * 1000)) {
            return OasI18NUtil.getHourMinute(departureBeginTime);
        } else {
            return OasI18NUtil.getMonthDay(departureBeginTime) + " " + OasI18NUtil.getHourMinute(departureBeginTime);
        }
    }

    /**
     * Compares year, month and day of the given millis with those of now, both built by the same
     * OasI18NUtil calendar factory so they share its settings. For example, 23:59 on the previous
     * day gives false even though it is one minute earlier.
     */
    public static boolean isToday(long timeMillis) {
        Calendar calendar = OasI18NUtil.getDateTimeCalendar(timeMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar cal = OasI18NUtil.getDateTimeCalendar(System.currentTimeMillis());
        int curYear = cal.get(Calendar.YEAR);
        int curMonth = cal.get(Calendar.MONTH);
        int curDay = cal.get(Calendar.DAY_OF_MONTH);
        return year == curYear && month == curMonth && day == curDay;
    }

    public static void setDrvOrderConfirmSwOmegaTrack() {
        // Sent under the same event name as the rider variant, with type and user_type both set to
        // "driver".
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", VasBusinessUtils.getCurrentProductId());
        params.put("type", "driver");
        params.put("user_type", "driver");
        params.put("driver_id",  OasNationComponentDataUtil.getUid());
        params.put("seat", FormStore.getInstance().getSeatCount());
        params.put("estimate_id", FormStore.getInstance().getEstimateId());
        // Selected requirement keys are joined with a trailing comma, so keys a and b give "a,b,".
        // An invalid list gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtil.isValidList(FormStore.getInstance().getSelectRequirementKeys())) {
            for (String string : FormStore.getInstance().getSelectRequirementKeys()) {
                stringBuilder.append(string).append(",");
            }
        }
        params.put("remark", stringBuilder.toString());
        params.put("num", FormStore.getInstance().getPassengerCount());
        params.put("is_login", OasNationComponentDataUtil.isLoginNow());
        // The driver time uses only the begin time.
        params.put("time", getDrvFormatTime(FormStore.getInstance().getDepartureBeginTime()));
        VasOmegaUtil.trackEvent("pas_orderconfirm_sw", params);
    }

    public static void setOrderConfirmSwOmegaTrack(String userType) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", VasBusinessUtils.getCurrentProductId());
        params.put("user_type", "rider");
        params.put("estimate_id", FormStore.getInstance().getEstimateId());
        // Joined the same way as the driver variant, with a trailing comma after each key.
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtil.isValidList(FormStore.getInstance().getSelectRequirementKeys())) {
            for (String string : FormStore.getInstance().getSelectRequirementKeys()) {
                stringBuilder.append(string).append(",");
            }
        }
        params.put("remark", stringBuilder.toString());
        params.put("num", FormStore.getInstance().getPassengerCount());
        params.put("is_login", OasNationComponentDataUtil.isLoginNow());
        // userType only chooses the time format; user_type above is always sent as "rider". A null
        // userType throws here because equals is called on it.
        params.put("time", userType.equals("rider") ? getPaxFormatTime(FormStore.getInstance().getDepartureBeginTime(), FormStore.getInstance().getDepartureEndTime()) : getDrvFormatTime(FormStore.getInstance().getDepartureBeginTime()));
        VasOmegaUtil.trackEvent("pas_orderconfirm_sw", params);
    }

}
