/*
 * Extends the ride status view with elapsed-time text, step-change messages, progress-bar
 * visibility and a query for whether the content is visible.
 */
package com.didi.component.ridestatus;

import com.didi.component.ridestatus.model.ExpectationManagementItem;

/**
 * 等待应答,主要是增加了等待时间展示
 */
public interface IWaitRspExpectationManagementView extends IRideStatusView {


    void updateElapsedTime(String elapsedTime);

    void onStepChangedMsgReceived(ExpectationManagementItem bookingSubscribeItem);
    
    void setProgressBarVisible(Boolean visible);
    
    boolean isContnetVisible();
}
