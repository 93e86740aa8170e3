package com.didi.map.setting.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation apps list: its rows and how they look. iconPosition 1 shows icons on the left,
 * 3 shows none.
 */
public class MapSettingListInfo {
    public List<MapSettingItemInfo> itemInfoList = new ArrayList<>();
    public boolean isItemEnable = true;
    public int textNormalColor = 0xff333333;
    public int textGrayColor = 0xffcccccc;
    public int lineColor = 0xffeeeeee;
    public int iconPosition = 3;
}
