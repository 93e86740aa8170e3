// Stand-in for the maker's location SDK: how often a listener wants fixes, and for which module.
package com.didichuxing.bigdata.dp.locsdk;

public class DIDILocationUpdateOption {

    public enum IntervalMode {
        HIGH_FREQUENCY(1000), NORMAL(3000), LOW_FREQUENCY(9000), BATTERY_SAVE(36000);

        private final long value;

        IntervalMode(long value) {
            this.value = value;
        }

        /** The interval in milliseconds. */
        public long getValue() {
            return value;
        }
    }

    private IntervalMode interval = IntervalMode.NORMAL;
    private String moduleKey = "";

    public IntervalMode getInterval() {
        return interval;
    }

    public void setInterval(IntervalMode interval) {
        this.interval = interval;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }
}
