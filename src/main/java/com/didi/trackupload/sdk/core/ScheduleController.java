package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

/**
 * The clocks of the track upload: a gather clock (keep a position) and an upload clock (send the
 * positions), both driven by location fixes. One schedule serves the whole SDK.
 */
public final class ScheduleController {

    /** Told on each tick of a clock whose count (seconds) is a multiple of its interval. */
    public interface OnScheduleListener {
        void onEventSchedule(long clockCounterSeconds, TrackLocationInfo loc);

        /** Every tick of the upload clock with a position, whatever its interval. */
        void onBaseClockSchedule(long clockCounterSeconds);
    }

    /** A listener with the interval it asked for. */
    public static final class OnScheduleListenerWrapper {
        public final OnScheduleListener listener;
        public final int intervalSeconds;

        public OnScheduleListenerWrapper(OnScheduleListener listener, int intervalSeconds) {
            this.listener = listener;
            this.intervalSeconds = intervalSeconds;
        }
    }

    /** The clocks; -1 seconds for a clock nobody asked for. */
    public interface ISchedule {
        int getGatherScheduleSeconds();

        void requestGatherSchedule(OnScheduleListener listener, int intervalSeconds);

        void removeGatherSchedule();

        int getUploadScheduleSeconds();

        void requestUploadSchedule(OnScheduleListener listener, int intervalSeconds);

        void removeUploadSchedule();
    }

    private static final ISchedule SCHEDULE = new ScheduleDirectUploadImpl();

    private ScheduleController() {
    }

    public static ISchedule getSchedule() {
        return SCHEDULE;
    }
}
