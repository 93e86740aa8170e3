/*
 * Business checks on the id stored through SpUtills, an mm:ss formatter for seconds, and rounding
 * conversions between px and dp by the display density.
 */
package com.didi.sdk.numsecurity.utils;

import android.content.Context;

public class NsUtils {
    private static final int SECOND = 1;

    private static final int MINUTE = 60;

    private static final int HOUR = 3600;

    /**
     * 判断是不是uber业务
     */
    public static boolean isUber(Context context) {
        // A never-stored id reads as null, so this method and isBts both return false.
        String businessId = SpUtills.get(SpUtills.KEY_BUSINESS_ID, context);
        return "280".equals(businessId)
                || "281".equals(businessId)
                || "328".equals(businessId);
    }

    /**
     * 判断是不是bts业务
     */
    public static boolean isBts(Context context) {
        return "259".equals(SpUtills.get(SpUtills.KEY_BUSINESS_ID, context));
    }

    /**
     * 秒转分秒
     */
    public static String secondToTime(int time) {
        // Zero and negative inputs give "00:00"; under a minute the seconds are padded, so 45
        // gives "00:45".
        if (time <= 0) {
            return "00:00";
        } else {
            StringBuilder sb = new StringBuilder();
            if (time >= 0 && time < MINUTE) {
                return "00" + ":" + second(time);
            } else if (time >= MINUTE) {
                // Minutes are not folded into hours: 125 gives "02:05" and 3725 gives "62:05".
                int minute = time / MINUTE;
                int second = time % MINUTE;

                if (minute < 10) {
                    return sb.append("0").append(minute).append(":").append(second(second)).toString();
                } else {
                    return sb.append(minute).append(":").append(second(second)).toString();
                }
            }
            return sb.toString();
        }
    }

    public static String second(int second) {
        // 5 becomes "05", while 42 stays "42".
        if (second < 10) {
            return "0" + second;
        } else {
            return "" + second;
        }
    }

    /***
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Rounds half up by adding 0.5 before truncation: 100px at density 3.0 is 33.33 + 0.5,
        // which truncates to 33.
        final float scale = context.getResources().getDisplayMetrics().density;
        // 四舍五入取整
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 10dp at density 2.75 is 27.5 + 0.5 = 28.0, so the result is 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

}
