package com.didi.map.setting.global;

/**
 * Receives a tip text to show, along with its duration and type.
 */
public interface MapSettingCallback {

    /**
     * 提示
     *
     * @param tips     提示
     * @param duration 时间长短
     * @param type     类型
     */
    public void showTips(String tips, int duration, int type);
}
