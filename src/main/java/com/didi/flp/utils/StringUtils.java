/*
 * Formats numbers and packs location state into strings for upload or logging. The two extend
 * builders fill an ExtendInfo protobuf from an InternalLocation and return it as single-line
 * URL-safe Base64. The strategy builders produce comma-separated text. toBamai forwards messages
 * to a static log sink that may be unset.
 */
package com.didi.flp.utils;

import android.util.Base64;

import java.util.Locale;

import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.data_structure.InternalLocation;
import com.didi.flp.protobuff.ExtendInfo;
import com.didi.flp.protobuff.ExtraVdrPos;
import com.didi.vdr.entity.DidiVDRLocation;

public class StringUtils {

    /**
     * A single static sink shared by all callers; it stays null until code elsewhere assigns it.
     */
    public static IBamaiLogInterface mLogInterface;

    /**
     * 格式化double类型数字, 保留小数点后few_digits位
     *
     * @param dou         double数字
     * @param few_digits: 保留的位数， 例如保留3位小数，few_digits参数为3
     * @return 格式化后的string类型数字
     */
    public static String formatDouble(double dou, int few_digits) {
        // few_digits builds the pattern, e.g. 3 gives "%.3f" and 1.23456 becomes "1.235";
        // String.format uses Locale.US so the decimal mark is always a dot.
        String format_str = "%." + few_digits + "f";
        return String.format(Locale.US, format_str, dou);
    }

    /**
     * 格式化float类型数字, 保留小数点后few_digits位
     *
     * @param flo         float数字
     * @param few_digits: 保留的位数， 例如保留3位小数，few_digits参数为3
     * @return 格式化后的string类型数字
     */
    public static String formatFloat(float flo, int few_digits) {
        // Uses the same pattern as formatDouble; for example, formatFloat(2.5f, 2) gives "2.50".
        String format_str = "%." + few_digits + "f";
        return String.format(Locale.US, format_str, flo);
    }

    public static String generateSimplifiedExtendString(final InternalLocation in, final boolean needPos, final int navSlopeStatus) {
        ExtendInfo.Builder builder = new ExtendInfo.Builder();
        // A negative VDR bearing means none is available, so both bearing fields are left unset.
        if (in.getVdrBearing() >= 0) {
            builder.vdr_bearing(in.getVdrBearing());
            builder.vdr_bearing_confidence(in.getVdrBearingConfidence());
        }
        if (in.getStaticStatus() >= 0) {
            builder.is_static(in.getStaticStatus() == 1);
        }
        int recallState = in.getVdrRecallState();
        // Only recall states 0, 2 and 3 carry a real angle change; any other state writes 361, a
        // value outside the 0–360 degree range that marks "no value".
        if (recallState == 0 || recallState == 2 || recallState == 3) {
            builder.vdr_angle_change(in.getVdrAngleDiff());
        } else {
            builder.vdr_angle_change(361.0F);
        }
        // Provider 2 is coded as 0 and provider 4 as 2; any other provider leaves the field unset.
        if (in.getProvider() == 2) {
            builder.vdr_or_bad(0);
        } else if (in.getProvider() == 4) {
            builder.vdr_or_bad(2);
        }
        // Slope and elevated-road fields are sent only when the slope status is exactly 1.
        if (navSlopeStatus == 1) {
            builder.nav_slope_status(navSlopeStatus);
            builder.vdr_elevated_stauts(in.getIsElevated());
            builder.vdr_elevated_confidence(in.getEleConfidence());
            builder.vdr_relative_altitude(in.getRelativeAltitude());
        }
        if (needPos) {
            builder.longitude(in.getLongitude());
            builder.latitude(in.getLatitude());
            builder.accuracy(in.getAccuracy());
            builder.bearing(in.getBearing());
        }
        if (in.getProvider() == 2) {
            builder.confidence_4use(in.getVdrAllSceneConfidence4Use());
        }

        // Extra VDR data is embedded only for provider 1. The pos array is read as longitude,
        // latitude, altitude at indices 0, 1, 2, and bearing and accuracy are read from index 0 of
        // their arrays.
        if (in.getProvider() == 1 && in.getExtraVdrPos() != null) {
            DidiVDRLocation vdrLocation = in.getExtraVdrPos();
            ExtraVdrPos.Builder vdrExtraBuilder = new ExtraVdrPos.Builder();
            vdrExtraBuilder.longitude(vdrLocation.pos[0]);
            vdrExtraBuilder.latitude(vdrLocation.pos[1]);
            vdrExtraBuilder.altitude(vdrLocation.pos[2]);
            vdrExtraBuilder.speed(vdrLocation.s);
            vdrExtraBuilder.bearing(vdrLocation.a[0]);
            vdrExtraBuilder.accuracy(vdrLocation.posa[0]);
            vdrExtraBuilder.time(vdrLocation.ts);
            vdrExtraBuilder.confidence_4use(vdrLocation.confidence4Use);
            builder.extra_vdr(vdrExtraBuilder.build());
        }
        // NO_WRAP keeps the output on one line, and URL_SAFE replaces '+' and '/' so the string
        // can travel in URLs.
        return Base64.encodeToString(builder.build().toByteArray(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String generateExtendString(final InternalLocation in, final boolean enableVdrBehavior, final boolean isFused, boolean isGps) {
        ExtendInfo.Builder builder = new ExtendInfo.Builder();
        // A GPS fix carries the full position and fused flag. Otherwise only the provider code is
        // written, and provider 1 counts as VDR only when enableVdrBehavior is set.
        if (isGps) {
            builder.gps_ts(in.getTimestamp());
            builder.longitude(in.getLongitude());
            builder.latitude(in.getLatitude());
            builder.altitude(in.getAltitude());
            builder.speed(in.getSpeed());
            builder.bearing(in.getBearing());
            builder.accuracy(in.getAccuracy());
            builder.is_fused(isFused);
        } else {
            if (in.getProvider() == 2) {
                builder.vdr_or_bad(0);
            } else if (in.getProvider() == 4) {
                builder.vdr_or_bad(2);
            } else if (in.getProvider() == 1 && enableVdrBehavior) {
                builder.vdr_or_bad(1);
            }
        }
        if (in.getVdrBearing() >= 0) {
            builder.vdr_bearing(in.getVdrBearing());
            builder.vdr_bearing_confidence(in.getVdrBearingConfidence());
        }
        if (in.getStaticStatus() >= 0) {
            builder.is_static(in.getStaticStatus() == 1);
        }
        int recallState = in.getVdrRecallState();
        if (recallState == 0 || recallState == 2 || recallState == 3) {
            builder.vdr_angle_change(in.getVdrAngleDiff());
        } else {
            builder.vdr_angle_change(361.0F);
        }
        // Unlike the simplified builder, this always writes the three-step angle change.
        builder.vdr_angle_change3(in.getVdrAngleDiffThree());

        return Base64.encodeToString(builder.build().toByteArray(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Generate the strategy format
     *
     * @param l                l location
     * @param strategy         used strategy
     * @param gpsLocationIsBad gps 是否不可用
     * @return strategy format
     */
    public static String getStrategyJsonFormat(final InternalLocation l, final String strategy, final boolean gpsLocationIsBad) {
        // Builds comma-separated text rather than JSON. "vdr" or "inertial" gives "nogps", and
        // "gps" with a bad fix gives "bad". Bearing, confidence and static status are appended
        // when either bearing or status is non-negative. For example, "gps", bad and static status
        // 1 gives "bad,<bearing>,<confidence>,1".
        try {
            StringBuilder sb = new StringBuilder();
            //当使用惯导定位，gps不可用
            if (strategy.equals("vdr") || strategy.equals("inertial")) {
                sb.append("nogps");
            } else if (strategy.equals("gps")) { // 当定位策略为gps时，判断gps是否可用
                if (gpsLocationIsBad) {
                    sb.append("bad");
                }
            }

            //加入旋转角度
            if (l.getVdrBearing() >= 0 || l.getStaticStatus() >= 0) {
                // Adds a separator only if a strategy prefix was written, so the output never
                // starts with a comma.
                if (!sb.toString().equals("")) {
                    sb.append(",");
                }
                sb.append(l.getVdrBearing());
                sb.append(",");
                sb.append(l.getVdrBearingConfidence());
                sb.append(",");
                sb.append(l.getStaticStatus());
            }

            return sb.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Writes fixed fields in order: longitude and latitude to 5 decimals; speed, bearing and
     * accuracy to 2; timestamp raw; then the GPS-good flag. For example, longitude 116.4 becomes
     * "116.40000". The strategy argument is not used.
     */
    public static String genStrategyJsonFormat(final InternalLocation l, final String strategy, final boolean gpsLocationIsGood) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(formatDouble(l.getLongitude(), 5));
            sb.append(",");
            sb.append(formatDouble(l.getLatitude(), 5));
            sb.append(",");
            sb.append(formatFloat(l.getSpeed(), 2));
            sb.append(",");
            sb.append(formatFloat(l.getBearing(), 2));
            sb.append(",");
            sb.append(l.getTimestamp());
            sb.append(",");
            sb.append(formatFloat(l.getAccuracy(), 2));
            sb.append(",");
            sb.append(gpsLocationIsGood);

            if (l.getVdrBearing() >= 0 || l.getStaticStatus() >= 0) {

                sb.append(",");
                sb.append(l.getVdrBearing());
                sb.append(",");
                sb.append(l.getVdrBearingConfidence());
                sb.append(",");
                sb.append(l.getStaticStatus());
            }
            return sb.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Messages are silently dropped while no log interface is set.
     */
    public static void toBamai(String msg) {
        if (mLogInterface != null) {
            mLogInterface.log(msg);
        }
    }
}
