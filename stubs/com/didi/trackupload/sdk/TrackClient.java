// Stand-in for the maker's track-upload SDK: one tracking session; its upload clock runs on the SDK's schedule (ticks on location fixes), and with no upload server an upload only counts the position and keeps the delegate's data it would send.
package com.didi.trackupload.sdk;

import com.didi.trackupload.sdk.core.ScheduleController;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

public class TrackClient {
    private final TrackClientType type;
    private final String tag;
    private TrackOptions options;
    private ITrackDataDelegate dataDelegate;
    private boolean started;
    private int uploads;
    // Written on the upload clock's thread, read by others: the data first, then the position.
    private volatile TrackLocationInfo lastUploaded;
    private volatile byte[] lastCustomData;

    private final ScheduleController.OnScheduleListener uploadClock = new ScheduleController.OnScheduleListener() {
        @Override
        public void onEventSchedule(long clockCounterSeconds, TrackLocationInfo loc) {
            uploads++;
            if (dataDelegate != null) {
                lastCustomData = dataDelegate.getCustomData();
            }
            lastUploaded = loc;
        }

        @Override
        public void onBaseClockSchedule(long clockCounterSeconds) {
        }
    };

    TrackClient(TrackClientType type, String tag) {
        this.type = type;
        this.tag = tag;
    }

    public void setTrackOptions(TrackOptions options) {
        this.options = options;
    }

    public TrackOptions getTrackOptions() {
        return options;
    }

    public void setTrackDataDelegate(ITrackDataDelegate delegate) {
        this.dataDelegate = delegate;
    }

    /** 0 when tracking runs (the SDK was set up), -1 otherwise. */
    public int startTrack() {
        if (!TrackManager.getIntance().isInited()) {
            return -1;
        }
        started = true;
        long millis = options == null || options.getUploadIntervalMode() == null ? 6000
                : options.getUploadIntervalMode().value();
        ScheduleController.getSchedule().requestUploadSchedule(uploadClock, (int) Math.max(1, millis / 1000));
        return 0;
    }

    public int stopTrack() {
        if (started) {
            ScheduleController.getSchedule().removeUploadSchedule();
        }
        started = false;
        return 0;
    }

    /** How many positions this session has uploaded, and the last one. */
    public int getUploadCount() {
        return uploads;
    }

    public TrackLocationInfo getLastUploadedLocation() {
        return lastUploaded;
    }

    /** The business data (the delegate's) the last upload carried, or null. */
    public byte[] getLastCustomData() {
        return lastCustomData;
    }

    public boolean isTracking() {
        return started;
    }

    public String getTag() {
        return tag;
    }

    public TrackClientType getType() {
        return type;
    }
}
