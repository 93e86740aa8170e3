// Stand-in for the maker's track-upload SDK: how often locations are gathered and uploaded.
package com.didi.trackupload.sdk;

public class TrackOptions {

    public enum GatherIntervalMode {
        NEVER(0), NORMAL(3000), HIGH_FREQUENCY(1000);

        private final long value;

        GatherIntervalMode(long value) {
            this.value = value;
        }

        public long value() {
            return value;
        }
    }

    public enum UploadIntervalMode {
        ULTRAHIGH_FREQUENCY(1000), HIGH_FREQUENCY(3000), NORMAL(6000), LOW_FREQUENCY(15000), BATTERY_SAVE(30000);

        private final long value;

        UploadIntervalMode(long value) {
            this.value = value;
        }

        public long value() {
            return value;
        }
    }

    private final GatherIntervalMode gatherIntervalMode;
    private final UploadIntervalMode uploadIntervalMode;

    public TrackOptions(GatherIntervalMode gather, UploadIntervalMode upload) {
        this.gatherIntervalMode = gather;
        this.uploadIntervalMode = upload;
    }

    public GatherIntervalMode getGatherIntervalMode() {
        return gatherIntervalMode;
    }

    public UploadIntervalMode getUploadIntervalMode() {
        return uploadIntervalMode;
    }
}
