/*
 * Driver time-picker presenter. When it is added or retried, it shows loading and fetches provider
 * data. On success it sets the picker bounds and titles, then shows the picker; on error it shows
 * the error layout. Confirming stores the chosen time in seconds in FormStore and publishes
 * picker-done with true.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.model.confirm.DrvProviderModel;
import com.didiglobal.oasis.common.widget.datepicker.util.TimeStrategy;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.model.ProviderDataDrvRequest;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.view.ITimeProviderDrvView;

public class TimeProviderDrvPresenter extends AbsTimeProviderDrvPresenter {

    public TimeProviderDrvPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Runs after super.onAdd, so the target, confirm label and close icon are already set.
        getProviderData();
    }

    private void getProviderData() {
        mView.performLoadingAnimation();
        ProviderDataDrvRequest.getProviderData(mContext, new OasResponseListener<DrvProviderModel>() {
            @Override
            public void onSuccess(DrvProviderModel response) {
                updateView(response);
                // The picker is configured before it becomes visible, so the default range never
                // shows.
                mView.showNormalView(true);
                mView.stopLoadingAnimation();
            }

            @Override
            public void onError(DrvProviderModel response) {
                mView.showNormalView(false);
                mView.stopLoadingAnimation();
            }
        });
    }

    private void updateView(DrvProviderModel response) {
        if (response.time != null) {
            DrvProviderModel.Time timeInfo = response.time;
            TimeStrategy strategy = new TimeStrategy();
            // server values are in seconds / minutes of day
            strategy.setMinuteDelta(timeInfo.interval / 60);
            // Converts server seconds to the milliseconds the picker uses.
            strategy.setEarliestTime(timeInfo.minBeginTime * 1000L);
            strategy.setLatestTime(timeInfo.maxEngTime * 1000L);
            strategy.setBeginHourInDay(timeInfo.serviceBeginMin/60);
            // Turns the service end minute into the last selectable hour. For example, 1320 gives
            // 22 - 1 = 21, and a start of 360 gives hour 6.
            strategy.setEndHourInDay(timeInfo.serviceEndMin/60 - 1);
            mView.setTimePicker(strategy);

            // Opens the picker at the earliest allowed time.
            mView.setCurrentTime(timeInfo.minBeginTime * 1000L);
        }
        if (response.message != null) {
            mView.setTitle(response.message.time_control_title);
            // Goes through setSubTitle, so a bundle subtitle shows first for five seconds.
            setSubTitle(response.message.time_control_desc_a);
        }
    }

    @Override
    public void onReTry() {
        super.onReTry();
        getProviderData();
    }

    @Override
    public void onClickNext() {
        super.onClickNext();
        long timeValue = mView.getTimeSelectTime(); // 时间选择器所选时间的秒数
        // Stored in seconds, because getTimeSelectTime divides the picker's milliseconds by 1000.
        FormStore.getInstance().setDepartureBeginTime(timeValue);
        doPublish("vas_event_time_picker_done", true);
    }
}
