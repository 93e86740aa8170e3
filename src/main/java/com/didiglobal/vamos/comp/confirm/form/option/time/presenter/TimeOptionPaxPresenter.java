/*
 * Passenger-side time row: its title is a server template from the estimate model with the
 * departure window's start and end filled in. It redraws on attach, after each estimate result and
 * after a confirmed picker, and a tap opens the picker only once an estimate model exists.
 */
package com.didiglobal.vamos.comp.confirm.form.option.time.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasI18NUtil;
import com.didiglobal.oasis.common.utils.VasConfirmUtil;

public class TimeOptionPaxPresenter extends AbsTimeOptionPresenter {

    private BaseEventPublisher.OnEventListener<PaxEstimateModel> mEstimateResultListener = new BaseEventPublisher.OnEventListener<PaxEstimateModel>() {
        @Override
        public void onEvent(String key, PaxEstimateModel value) {
            refreshView();
        }
    };

    public TimeOptionPaxPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        subscribe("vas_event_estimate_result", mEstimateResultListener);
        refreshView();
        // The flag is read straight from savedInstanceState; when it is true the picker opens at
        // once, after the title has been drawn.
        boolean isNeedJumpTime = savedInstanceState.getBoolean("isNeedJumpTime");
        if (isNeedJumpTime) {
            doPublish("vas_event_show_time_picker", new Bundle());
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        unsubscribe("vas_event_estimate_result", mEstimateResultListener);
    }

    @Override
    protected void refreshView() {
        mView.setTitle(getFormatTime());
    }

    @Override
    public void onClickView() {
        // With no estimate model the title is empty and the picker stays closed, so the tap does
        // nothing.
        if (FormStore.getInstance().getPsgEstimateModel() == null) {
            return;
        }

        doPublish("vas_event_show_time_picker", new Bundle());

        VasOmegaUtil.trackEvent("gp_vamosRequire_time_ck");
    }

    private String getFormatTime() {
        PaxEstimateModel model = FormStore.getInstance().getPsgEstimateModel();
        long beginTime = FormStore.getInstance().getDepartureBeginTime();
        long endTime = FormStore.getInstance().getDepartureEndTime();
        // Any missing template piece gives an empty title; both templates must be non-empty even
        // though only one is used.
        if (model == null || model.defaultEstimateTime == null
                || TextUtils.isEmpty(model.defaultEstimateTime.msg) || TextUtils.isEmpty(model.defaultEstimateTime.msgAnyTime)) {
            return "";
        }

        String timeRange;
        String startTime = getDateTime(beginTime, true);
        String endTime1 = getDateTime(endTime, false);
        boolean isAnyTime = FormStore.getInstance().isAnytime();
        PaxEstimateModel.TimeData mTimeData = model.defaultEstimateTime;

        // Example: with msg "From {s_time} to {e_time}", a start string "08:00" and an end string
        // "09:30", the result is "From 08:00 to 09:30"; String.replace swaps every occurrence of
        // each placeholder.
        timeRange = isAnyTime ? mTimeData.msgAnyTime : mTimeData.msg;
        timeRange = timeRange.replace("{s_time}", startTime);
        timeRange = timeRange.replace("{e_time}", endTime1);

        return timeRange;
    }

    /**
     * The day check gets times multiplied by 1000 and the formatters get the raw value; only the
     * start string adds month and day, and only when it falls on another day.
     */
    private String getDateTime(long times, boolean withDay) {
        if (VasConfirmUtil.isToday(times * 1000)) { //是当天
            return OasI18NUtil.getHourMinute(times);
        } else {
            return withDay ? OasI18NUtil.getMonthDayAndHourMinute(times) : OasI18NUtil.getHourMinute(times);
        }
    }
}
