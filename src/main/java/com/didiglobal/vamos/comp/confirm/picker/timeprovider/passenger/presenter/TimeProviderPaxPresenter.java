/*
 * Drives a two-picker departure window in which the left picker sets the earliest departure and
 * the right picker sets the latest. On add it fetches the provider config and configures the left
 * TimeStrategy from the time section. Each change on the left rebuilds the right strategy so that
 * it starts at the left time. mTime and mTitleMsg stay null until a fetch succeeds, which is why
 * the handlers check them. When target is 11 or 1, begin and end times already saved in FormStore
 * are restored if they still match the config. On next, the chosen window is checked, written to
 * FormStore and announced with a done event.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.PsgRequestListener;
import com.didiglobal.oasis.business.request.model.confirm.PaxProviderModel;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasI18NUtil;
import com.didiglobal.oasis.common.utils.VasConfirmUtil;
import com.didiglobal.oasis.common.widget.datepicker.util.TimeStrategy;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.model.ProviderDataPaxRequest;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.view.ITimeProviderPaxView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TimeProviderPaxPresenter extends AbsTimeProviderPaxPresenter {

    private String TAG = "TimeProviderPaxPresenter";
    /**
     * passengerconfig数据
     */
    private PaxProviderModel.Time mTime;

    /**
     * The left strategy is set once per successful fetch; the right one is reconfigured on every
     * left-picker change.
     */
    private TimeStrategy mStrategyLeft, mStrategyRight;
    /**
     * Becomes true after the first right-picker setup, so a saved end time is restored only once
     * and later left changes use the computed default.
     */
    private boolean mSetAgain;
    private PaxProviderModel.Message mTitleMsg;

    public TimeProviderPaxPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        mStrategyLeft = new TimeStrategy();
        mStrategyRight = new TimeStrategy();
        getProviderData();
        setOmegaTrack("gp_vamosSelecttime_sw");
    }

    @Override
    public void onClickLeftTab() {

    }

    @Override
    public void onClickRightTab() {
        mView.dismissTipsView();
    }

    @Override
    public void onSelectRadioView(boolean isSelected) {

    }

    @Override
    public void onTimePickerLeftListener(int day, int hour, int minute, long time) {
        OasLog.d("timeTest", "onTimePickerLeftListener day=" + day + ";hour=" + hour + ";minute=" + minute);
        mView.setTabTimeLeft(getFormatTime(time));
        if (mTime != null) {
            // Offers anytime only when the picked time is at or before min_begin_time at minute
            // precision. time is in milliseconds and min_begin_time in seconds; for example,
            // 3,600,000 ms and 3,600 s both give 60.
            mView.showRadioView(mTime.show_anytime && time / 1000 / 60 <= mTime.min_begin_time /60);
            updateRightTabView(time);
            setSubTitle(getSubTitleSrc(hour, minute));
        }

    }

    @Override
    public void onTimePickerRightListener(int day, int hour, int minute, long time) {
        OasLog.d("timeTest", "onTimePickerRightListener day=" + day + ";hour=" + hour + ";minute=" + minute);
        mView.setTabTimeRight(getFormatTime(time));
        setSubTitle(getSubTitleSrc(hour, minute));
    }

    private void updateView(PaxProviderModel providerModel) {

        // With no time section, mTime keeps its old value and nothing is drawn; the caller still
        // clears the loading state.
        if (providerModel.time == null) {
            return;
        }
        updateLeftTabView(providerModel.time);
        if (providerModel.message != null) {
            mTitleMsg = providerModel.message;
            mView.setTitle(mTitleMsg.time_control_title);
            mView.setRadioViewText(mTitleMsg.time_control_anytime);
            mView.setToDesc(mTitleMsg.toDesc);
            // Runs after mTitleMsg is set, because getSubTitleSrc returns an empty string without
            // it.
            setSubTitle(getSubTitleSrc(mView.getLeftPickerView().getHour(),mView.getLeftPickerView().getMinute()));
        }
        // mTime is non-null here because updateLeftTabView has just assigned it.
        mView.showRadioView(mTime.show_anytime);
        mView.showTipsView();
    }

    private void updateLeftTabView(PaxProviderModel.Time time) {
        this.mTime = time;
        // The config mixes units: interval and the begin/end times are in seconds, while
        // service_begin_min and service_end_min are minutes of the day. For example, an interval
        // of 900 gives a 15-minute step.
        mStrategyLeft.setMinuteDelta(time.interval / 60);
        mStrategyLeft.setBeginHourInDay(time.service_begin_min / 60);
        // The last selectable hour is the one before service_end_min; for example, 1320 (22:00)
        // gives 21.
        mStrategyLeft.setEndHourInDay(time.service_end_min / 60 - 1);
        mStrategyLeft.setEarliestTime(time.min_begin_time * 1000L);
        mStrategyLeft.setLatestTime(time.max_end_time * 1000L);
        mView.setTimePickerLeft(mStrategyLeft);
        // The starting position may be a restored begin time rather than min_begin_time; see
        // getEarliestTimeShown.
        mView.setCurrentTimeLeft(getEarliestTimeShown(time.min_begin_time) * 1000L);

    }

    private void updateRightTabView(long curLeftTime) {
        if (mTime == null) {
            return;
        }

        mStrategyRight.setMinuteDelta(mTime.interval / 60);
        mStrategyRight.setBeginHourInDay(mTime.service_begin_min / 60);
        mStrategyRight.setEndHourInDay(mTime.service_end_min / 60 - 1);
        // The right picker cannot go earlier than the current left time.
        mStrategyRight.setEarliestTime(curLeftTime);


        // The latest end is the left time plus max_begin_end_interval seconds, clamped to service
        // hours; for example, 10:00 plus 7200 gives 12:00.
        long last = curLeftTime + mTime.max_begin_end_interval * 1000;
        long maxTime = handleTimeOutOfBounds(last, mStrategyRight);
        mStrategyRight.setLatestTime(maxTime);

        OasLog.d(TAG, "curLeftTime = " + curLeftTime + "   last =" + last);
        mView.setTimePickerRight(mStrategyRight);
        // The default end is the left time plus begin_end_interval seconds, or the saved end time
        // on the first setup, and it is clamped the same way.
        mView.setCurrentTimeRight(handleTimeOutOfBounds(getLatestTimeShown(curLeftTime / 1000 + mTime.begin_end_interval) * 1000, mStrategyRight));

        mSetAgain = true;

    }

    /**
     * Clamps a millisecond timestamp whose hour is past the strategy's end hour to the last slot
     * of that end hour, with the minute set to 60 minus the step. For example, an end hour of 21
     * and a 15-minute step turn 23:10 into 21:45. Seconds are kept, and times before the begin
     * hour are left unchanged.
     */
    private long handleTimeOutOfBounds(long timeStamp, TimeStrategy strategy) {
        Calendar calendar = OasI18NUtil.getDateTimeCalendar(timeStamp);
        int pickerHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (pickerHour > strategy.getEndHourInDay()) {
            calendar.set(Calendar.HOUR_OF_DAY, strategy.getEndHourInDay());
            calendar.set(Calendar.MINUTE, 60 - strategy.getMinuteDelta());
            return calendar.getTimeInMillis();
        }
        return timeStamp;
    }

    /**
     * Chooses the subtitle. desc_a applies when the given time of day equals the service start or
     * the left picker's operation latest time. desc_c applies when the selected span is at least
     * begin_end_interval, and desc_b applies otherwise. Until both the config and the message have
     * arrived, it returns an empty string.
     */
    private String getSubTitleSrc(int hour, int minute) {
        StringBuilder subSrcSb = new StringBuilder();
        if(mTitleMsg != null && mTime != null) {
            int operationLatestTime = mView.getLeftPickerView().getOperationLatestTime();
            int timeTemp = hour * 60 + minute;
            if (timeTemp == mTime.service_begin_min || timeTemp == operationLatestTime) {
                return mTitleMsg.time_control_desc_a;
            }
            if (mView.getSelectTimeRight()-mView.getSelectTimeLeft() >= mTime.begin_end_interval) {
                return mTitleMsg.time_control_desc_c;
            }
            return mTitleMsg.time_control_desc_b;
        }
        return subSrcSb.toString();
    }

    /**
     * 获取time配置数据并刷新视图
     **/
    private void getProviderData() {
        // Both callbacks stop this animation, so it never stays running after a response.
        mView.performLoadingAnimation();
        ProviderDataPaxRequest.getProviderCreateOrderConfig(mContext, new PsgRequestListener<PaxProviderModel>() {
            @Override
            public void onSuccess(PaxProviderModel model) {
                updateView(model);
                mView.showNormalView(true);
                mView.stopLoadingAnimation();
            }

            @Override
            public void onFailure(PaxProviderModel model) {
                // 无法正常获取数据, 则弹framepage提示用户
                mView.showNormalView(false);
                mView.stopLoadingAnimation();
            }
        });
    }

    @Override
    public void onReTry() {
        super.onReTry();
        getProviderData();
    }

    @Override
    public void onClickNext() {
        long beginT = mView.getSelectTimeLeft();
        long endT = mView.getSelectTimeRight();
        // Equal times are accepted; only an end earlier than the begin is rejected, and in that
        // case nothing is stored.
        if (beginT > endT) {
            ToastHelper.showShortInfo(mContext, "The latest departure time cannot be less than the earliest departure time!");
            return;
        }
        // Anytime counts only when the radio is both selected and visible, so a selection on a
        // hidden radio is stored as false.
        FormStore.getInstance().setIsAnytime(mView.isRadioViewSelected() && mView.isRadioViewShow());
        FormStore.getInstance().setDepartureBeginTime(beginT);
        FormStore.getInstance().setDepartureEndTime(endT);
        FormStore.getInstance().setHasPaxConfirmTime(true);
        doPublish("vas_event_time_picker_done", true);
        setConfirmCkOmegaTrack(mView.isRadioViewSelected() && mView.isRadioViewShow());
    }

    /**
     * 获取显示左侧icon的时间
     *
     * @param operationEarliestTime 运行状态下earlyTime
     */
    private long getEarliestTimeShown(long operationEarliestTime) {
        // When target is 11 or 1, the saved begin time is reused only if it falls in the same
        // minute as the config's earliest time. In that case the saved anytime choice becomes the
        // default; otherwise the radio defaults to unselected.
        if (target == 11 ||
                target == 1) {
            //获取重新设置时，selectemarlytime时间
            long modifyBeginTime = FormStore.getInstance().getDepartureBeginTime();
            boolean flag = isValidOldTime(modifyBeginTime, operationEarliestTime); //原有时间是否可用
            mView.setRadioViewDef(flag ? FormStore.getInstance().isAnytime() : false); //确定anytime 是否默认选中
            return flag ? modifyBeginTime : operationEarliestTime;
        }
        return operationEarliestTime;
    }

    /**
     * 获取显示右侧图标的时间
     *
     * @param operationLatestTime
     */
    private long getLatestTimeShown(long operationLatestTime) {

        // Works in seconds, and the caller converts to milliseconds. The saved end time is
        // returned only on the first setup, and only when the saved begin time still matches
        // min_begin_time to the minute.
        if (!mSetAgain && (target == 11 ||
                target == 1)) {
            long modifyBeginTime = FormStore.getInstance().getDepartureBeginTime();
            long modifyEndTime = FormStore.getInstance().getDepartureEndTime();
            boolean flag = isValidOldTime(modifyBeginTime, mTime.min_begin_time);
            if (flag) {
                return modifyEndTime;
            }
        }
        return operationLatestTime;
    }

    /**
     * Compares two timestamps in seconds after removing each one's second-of-minute. For example,
     * 1000 (second 40) and 1010 (second 50) both reduce to 960, so times within one minute match.
     */
    private boolean isValidOldTime(long oldTime, long newTime) {
        Calendar calendarOld = OasI18NUtil.getDateTimeCalendar(oldTime * 1000);
        int oldSecond = calendarOld.get(Calendar.SECOND);
        long oldTs = oldTime - oldSecond;

        Calendar calendarNew = OasI18NUtil.getDateTimeCalendar(newTime * 1000);
        int newSecond = calendarNew.get(Calendar.SECOND);
        long newTs = newTime - newSecond;
        return oldTs == newTs;
    }

    private String getFormatTime(long time) {
        // A time today shows only hour and minute, while any other day adds month and day. The
        // input is in milliseconds and the formatters take seconds.
        boolean todayOrTomorow = VasConfirmUtil.isToday(time);
        if (todayOrTomorow) {
            return OasI18NUtil.getHourMinute(time / 1000);
        } else {
            return OasI18NUtil.getMonthDayAndHourMinute(time / 1000);
        }
    }

    @Override
    public void onClose() {
        super.onClose();
        setOmegaTrack("gp_vamosSelecttime_close_ck");
    }

    /**
     * Every event carries the component's source id.
     */
    private void setOmegaTrack(String eventName){
        Map<String,Object> params = new HashMap<>();
        params.put("source", getSourceId());
        VasOmegaUtil.trackEvent(eventName,params);
    }

    /**
     * The confirm event also records whether anytime was in effect.
     */
    private void setConfirmCkOmegaTrack(boolean isanytime) {
        Map<String,Object> params = new HashMap<>();
        params.put("source", getSourceId());
        params.put("type", isanytime);
        VasOmegaUtil.trackEvent("gp_vamosSelecttime_confirm_ck",params);
    }
}
