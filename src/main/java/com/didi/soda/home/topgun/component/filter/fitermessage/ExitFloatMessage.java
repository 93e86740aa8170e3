/*
 * Payload that HomeFilterRepo.headerExitFloat fills with header view and offset.
 */
package com.didi.soda.home.topgun.component.filter.fitermessage;

import android.view.View;

/**
 * 退出悬浮状态
 */
public class ExitFloatMessage implements FilterMessage {

    public View mHeaderView;
    public int mOffset;

}
