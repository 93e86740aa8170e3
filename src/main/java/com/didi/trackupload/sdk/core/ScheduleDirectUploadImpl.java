/*
 * Runs two location-driven clocks, a gather schedule and an upload schedule, each set with an
 * interval in seconds and fed by its own LocationCenter subscription at that interval in
 * milliseconds. Location callbacks are posted to CoreThread, where the dispatch methods step a
 * per-schedule counter by the interval and notify the schedule's listener only when a location
 * arrived. The request and remove methods replace or clear a wrapper and then call
 * updateLocationSchedule, which starts, re-intervals or stops the matching subscription. Removing
 * the upload schedule first pushes the last effective location through the upload dispatch.
 */
package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didi.trackupload.sdk.location.LocationCenter;
import com.didi.trackupload.sdk.location.TrackLocationListener;
import com.didi.trackupload.sdk.utils.LogStringUtils;
import com.didi.trackupload.sdk.utils.TrackLog;

// 定位功能的实现
class ScheduleDirectUploadImpl implements ScheduleController.ISchedule {

    /**
     * Null means no gather schedule; its intervalSeconds sets both the LocationCenter interval and
     * the counter step.
     */
    private ScheduleController.OnScheduleListenerWrapper mGatherListener;
    private ScheduleController.OnScheduleListenerWrapper mUploadListener;

    // 如果计数器为-1, 则表示没有采集时钟触发过, 不需要进行补时钟
    private long mGatherClockCounter = -1;
    // 如果计数器为-1, 则表示没有采集时钟触发过, 不需要进行补时钟
    private long mDirectUploadClockCounter = -1;

    /**
     * Feeds the gather clock. Work is posted to CoreThread so counters change on that one thread;
     * an error dispatches null, which still advances the counter but notifies nobody.
     */
    private TrackLocationListener mNormalLocListener = new TrackLocationListener() {
        @Override
        public void onLocationChanged(final TrackLocationInfo loc) {
            TrackLog.d("TrackLoc", "onNormalLoc " + LogStringUtils.parseLocationInfo(loc));
            CoreThread.post(new Runnable() {
                @Override
                public void run() {
                    dispatchGatherEvent(loc);
                }
            });

        }

        @Override
        public void onLocationError(final int errCode, final String errMsg) {
            TrackLog.d("TrackLoc", "onNormalLocError errCode=" + errCode + " errMsg=" + errMsg);
            CoreThread.post(new Runnable() {
                @Override
                public void run() {
                    dispatchGatherEvent(null);
                }
            });
        }
    };

    /**
     * Feeds the upload clock the same way the normal listener feeds the gather clock.
     */
    private TrackLocationListener mDirectNotifyLocListener = new TrackLocationListener() {

        @Override
        public void onLocationChanged(final TrackLocationInfo loc) {
            TrackLog.d("TrackLoc", "onDirectLoc " + LogStringUtils.parseLocationInfo(loc));
            CoreThread.post(new Runnable() {
                @Override
                public void run() {
                    dispatchDirectUploadEvent(loc);
                }
            });
        }

        @Override
        public void onLocationError(final int errCode, final String errMsg) {
            TrackLog.d("TrackLoc", "onDirectLocError errCode=" + errCode + " errMsg=" + errMsg);
            CoreThread.post(new Runnable() {
                @Override
                public void run() {
                    dispatchDirectUploadEvent(null);
                }
            });
        }
    };

    ScheduleDirectUploadImpl() {
    }

    @Override
    public int getGatherScheduleSeconds() {
        // The -1 for "no schedule" becomes -1000 ms in updateLocationSchedule, which then stops
        // the normal updates.
        return mGatherListener != null ? mGatherListener.intervalSeconds : -1;
    }

    @Override
    public void requestGatherSchedule(ScheduleController.OnScheduleListener gatherScheduleListener, int intervalSeconds) {
        // A null listener or a non-positive interval is ignored, and the current schedule stays as
        // it was.
        if (gatherScheduleListener == null || intervalSeconds <= 0) {
            return;
        }

        // The counter is kept, so after an interval change the next tick is rounded up to a
        // multiple of the new interval.
        mGatherListener = new ScheduleController.OnScheduleListenerWrapper(gatherScheduleListener, intervalSeconds);

        updateLocationSchedule();
    }

    @Override
    public void removeGatherSchedule() {
        mGatherListener = null;

        // Resetting to -1 makes a later schedule start counting again from 0.
        mGatherClockCounter = -1;

        updateLocationSchedule();
    }

    @Override
    public int getUploadScheduleSeconds() {
        return mUploadListener != null ? mUploadListener.intervalSeconds : -1;
    }

    @Override
    public void requestUploadSchedule(ScheduleController.OnScheduleListener uploadScheduleListener, int intervalSeconds) {
        if (uploadScheduleListener == null || intervalSeconds <= 0) {
            return;
        }

        mUploadListener = new ScheduleController.OnScheduleListenerWrapper(uploadScheduleListener, intervalSeconds);

        updateLocationSchedule();
    }

    @Override
    public void removeUploadSchedule() {
        // 关闭定位更新时, 把最后一次的位置信息返回给上层
        dispatchDirectUploadEvent(LocationCenter.getIntance().getLastEffectiveLocation());

        // The final dispatch must come before this line, because dispatchDirectUploadEvent does
        // nothing once getUploadScheduleSeconds returns -1.
        mUploadListener = null;

        mDirectUploadClockCounter = -1;

        updateLocationSchedule();
    }

    /**
     * First tick sets the counter to 0; later ticks round up to the next multiple of the interval,
     * e.g. counter 10 with interval 15 gives (0 + 1) * 15 = 15, and counter 30 gives 45. The
     * listener is called only when a location came with the tick.
     */
    private void dispatchGatherEvent(TrackLocationInfo loc) {
        long gatherScheduleSeconds = getGatherScheduleSeconds();
        if (gatherScheduleSeconds > 0) {
            if (mGatherClockCounter == -1) {
                mGatherClockCounter = 0;
            } else {
                // 防止当间隔时间改变之后触发事件，确保触发的gatherClockCount为新的间隔时间的整数倍
                mGatherClockCounter = (mGatherClockCounter / gatherScheduleSeconds + 1) * gatherScheduleSeconds;
            }
            // 更新了位置才触发定位时钟
            if (loc != null && mGatherListener != null && mGatherClockCounter % mGatherListener.intervalSeconds == 0) {
                mGatherListener.listener.onEventSchedule(mGatherClockCounter, loc);
            }
        }
    }

    /**
     * Steps the counter like dispatchGatherEvent. With a location, onEventSchedule fires on
     * multiples of the interval and onBaseClockSchedule fires on every such tick; a null location
     * advances the counter silently.
     */
    private void dispatchDirectUploadEvent(TrackLocationInfo loc) {
        long uploadScheduleSeconds = getUploadScheduleSeconds();
        if (uploadScheduleSeconds > 0) {
            if (mDirectUploadClockCounter == -1) {
                mDirectUploadClockCounter = 0;
            } else {
                // 防止当间隔时间改变之后触发事件，确保触发的directUploadClockCount为新的间隔时间的整数倍
                mDirectUploadClockCounter = (mDirectUploadClockCounter / uploadScheduleSeconds + 1) * uploadScheduleSeconds;
            }

            // 更新了位置才触发定位时钟
            if (loc != null)    {

                if (mUploadListener != null && mDirectUploadClockCounter % mUploadListener.intervalSeconds == 0) {
                    mUploadListener.listener.onEventSchedule(mDirectUploadClockCounter, loc);
                }

                if (mUploadListener != null) {
                    mUploadListener.listener.onBaseClockSchedule(mDirectUploadClockCounter);
                }
            }
        }
    }

    /**
     * Compares against LocationCenter's current intervals so an unchanged interval does not
     * re-register the listener, e.g. a 5 s gather schedule requests 5000 ms once and later calls
     * leave it alone.
     */
    private void updateLocationSchedule() {
        int gatherMillis = this.getGatherScheduleSeconds() * 1000;
        int directUploadMillis = this.getUploadScheduleSeconds() * 1000;

        if (gatherMillis > 0) {
            long intervalMillis = gatherMillis;
            if (intervalMillis != LocationCenter.getIntance().getNormalLocationUpdateIntervalMillis()) {
                LocationCenter.getIntance().requestNormalLocationUpdates(mNormalLocListener, intervalMillis);
            }
        } else {
            LocationCenter.getIntance().removeNormalLocationUpdates();
        }

        if (directUploadMillis > 0) {
            long directNotifyIntervalMillis = directUploadMillis;
            if (directNotifyIntervalMillis != LocationCenter.getIntance().getDirectNotifyLocationUpdateIntervalMillis()) {
                LocationCenter.getIntance().requestDirectNotifyLocationUpdates(mDirectNotifyLocListener, directNotifyIntervalMillis);
            }
        } else {
            LocationCenter.getIntance().removeDirectNotifyLocationUpdates();
        }
    }
}
