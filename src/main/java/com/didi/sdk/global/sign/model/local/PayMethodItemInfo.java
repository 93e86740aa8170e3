package com.didi.sdk.global.sign.model.local;

/**
 * One pay method of a pay-method page: its channel and how it is shown.
 */
public class PayMethodItemInfo {
    public int channelId;
    public String title;
    public String iconUrl;
    public boolean isSelected;
}
