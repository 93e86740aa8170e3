package com.didiglobal.oasis.common.track;

/**
 * Each step is a multiple of the previous one: 3 = 3×1, 9 = 3×3, 36 = 4×9, 72 = 2×36.
 */
public interface TrackingInterval {
    int NONE = 0;       //不上报gps
    int ULTRAHIGH = 1;  //高频上报
    int HIGH = 3;       //中等频率上报
    int NORMAL = 9;     //低频上报
    int LOW_FREQUENCY = 36;//低 36秒
    int BATTERY_SAVE = 72;//极低 每72秒
}
