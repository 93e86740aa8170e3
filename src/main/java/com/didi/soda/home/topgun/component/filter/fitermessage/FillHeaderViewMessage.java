/*
 * Payload that HomeFilterRepo.fillFloatHeader fills with target view and offset.
 */
package com.didi.soda.home.topgun.component.filter.fitermessage;

import android.view.View;

/**
 * 填充头部筛选区域
 */
public class FillHeaderViewMessage implements FilterMessage {

    public View mToFillView;
    public int mOffset;

}
