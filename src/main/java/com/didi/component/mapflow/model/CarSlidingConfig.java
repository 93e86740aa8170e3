/*
 * A mutable holder of settings for moving car markers on the map. renderStrategy takes SKIP or
 * SLIDE and defaults to SLIDE, and both fade animations start enabled.
 */
package com.didi.component.mapflow.model;

public class CarSlidingConfig {
    // 当有多辆车动画不对应时，直接跳到正确位置
    public static final int SKIP = 1;
    // 当有多辆车动画不对应时，减少动画时间，迫使全部对应上
    public static final int SLIDE = 2;

    public int carIcon;
    public boolean isAngleSensitive;
    public String iconUrl;
    public int renderStrategy = SLIDE;
    public long looperTime;
    public long slidingTime;
    public boolean fadeAnimInEnable = true;
    public boolean fadeAnimOutEnable = true;

}
